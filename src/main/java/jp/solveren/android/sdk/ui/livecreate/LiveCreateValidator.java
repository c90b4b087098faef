/*
 * Checks and repairs the title, description and tags of a live-creation form. The check methods
 * throw ValidationException with a ChatMessage code for the first rule that fails. The repair
 * methods cut or clean the input to the same limits instead of rejecting it: 100 characters for a
 * title, 1000 for a description, and at most 9 tags of 18 characters each. The validate variants
 * add an empty-text check that the check variants skip.
 */
package jp.solveren.android.sdk.ui.livecreate;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.infrastructure.Logger;

public class LiveCreateValidator {
    private static final String logTag = LiveCreateValidator.class.getSimpleName();

    /**
     * Carries one ChatMessage code; the view switches on getErrorCode() to pick which inline
     * error to show.
     */
    public static final class ValidationException extends ErrorCode {
        private ErrorCode.ChatMessage error;

        public ValidationException(ErrorCode.ChatMessage error) {
            this.error = error;
        }

        @Override
        public final ErrorCode.ChatMessage getErrorCode() {
            return this.error;
        }
    }

    /**
     * Matches the literal 18 used in checkTags and normalizeTags, which do not call this method,
     * so changing one value does not change the others.
     */
    public static int getTagMaxLength() {
        return 18;
    }

    /**
     * An empty title is reported before any length or character rule. A null title throws
     * NullPointerException from length().
     */
    public static void validateTitle(String title) throws ValidationException {
        if (title.length() == 0) {
            throw new ValidationException(ErrorCode.ChatMessage.UPLOAD_VALIDATION_TITLE_EMPTY);
        }
        checkTitle(title);
    }

    /**
     * Title, description and tags are checked in that order, and the first exception stops the
     * rest, so only one error code comes out per call.
     */
    public static void validatePost(String title, String description, List<String> tags) throws ValidationException {
        validateTitle(title);
        validateDescription(description);
        checkTags(tags);
    }

    public static void validateTags(List<String> tags) throws ValidationException {
        checkTags(tags);
    }

    /**
     * Length counts UTF-16 chars: 100 passes and 101 fails. An over-long title with rejected
     * characters reports TITLE_OVER, because the length is tested first.
     */
    public static void checkTitle(String title) throws ValidationException {
        if (title.length() > 100) {
            throw new ValidationException(ErrorCode.ChatMessage.UPLOAD_VALIDATION_TITLE_OVER);
        }
        if (!StringUtil.hasNoSurrogates(title)) {
            throw new ValidationException(ErrorCode.ChatMessage.UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS);
        }
    }

    /**
     * The count is tested before any single tag, so 10 tags give COUNT_OVER even if one is too
     * long. An empty list passes.
     */
    public static void checkTags(List<String> tags) throws ValidationException {
        if (tags.size() > 9) {
            throw new ValidationException(ErrorCode.ChatMessage.UPLOAD_VALIDATION_TAG_COUNT_OVER);
        }
        for (String tag : tags) {
            if (tag.length() > 18) {
                throw new ValidationException(ErrorCode.ChatMessage.UPLOAD_VALIDATION_TAG_LENGTH_OVER);
            }
            if (!StringUtil.hasNoSurrogates(tag)) {
                throw new ValidationException(ErrorCode.ChatMessage.UPLOAD_VALIDATION_TAG_INVALID_CHARACTERS);
            }
        }
        // Duplicates are found by comparing sizes after deduplication, using exact String
        // equality: ["a","b","a"] leaves 2 against 3, so this throws.
        if (removeDuplicates(tags).size() != tags.size()) {
            throw new ValidationException(ErrorCode.ChatMessage.UPLOAD_VALIDATION_TAG_DUPLICATED);
        }
    }

    /**
     * Each tag goes through removeSurrogates, then empty results are skipped, then the cap is
     * checked, then spaces become underscores, then the tag is cut to 18 chars. Deduplication runs
     * last, so trimming can create duplicates that are then dropped, and the result can hold fewer
     * than 9 tags even when more were given.
     */
    public static List<String> normalizeTags(List<String> tags) {
        ArrayList<String> normalized = new ArrayList<String>();
        for (String tag : tags) {
            String normalizedTag = StringUtil.removeSurrogates(tag);
            if (normalizedTag.equals("")) {
                continue;
            }
            // The cap counts kept tags and is checked before the current tag is added, so the
            // first non-empty tag after 9 stops the loop and all later tags are dropped.
            if (normalized.size() == 9) {
                Logger.w(logTag, "maximum number of tags is 9");
                break;
            }
            // Only U+0020 is replaced. An ideographic space is kept as it is.
            if (normalizedTag.contains(" ")) {
                Logger.w(logTag, "tag can not contain white spaces. replaced with underscores.");
                normalizedTag = normalizedTag.replaceAll(" ", "_");
            }
            if (normalizedTag.length() > 18) {
                Logger.w(logTag, "maximum length of a tag is 18");
                normalizedTag = normalizedTag.substring(0, 18);
            }
            normalized.add(normalizedTag);
        }
        return removeDuplicates(normalized);
    }

    public static void validateDescription(String description) throws ValidationException {
        if (description.length() == 0) {
            throw new ValidationException(ErrorCode.ChatMessage.UPLOAD_VALIDATION_DESCRIPTION_EMPTY);
        }
        checkDescription(description);
    }

    // keeps the first occurrence of each tag, in order
    private static List<String> removeDuplicates(List<String> tags) {
        return new ArrayList<String>(new LinkedHashSet<String>(tags));
    }

    public static void checkDescription(String description) throws ValidationException {
        if (description.length() > 1000) {
            throw new ValidationException(ErrorCode.ChatMessage.UPLOAD_VALIDATION_DESCRIPTION_OVER);
        }
        if (!StringUtil.hasNoSurrogates(description)) {
            throw new ValidationException(ErrorCode.ChatMessage.UPLOAD_VALIDATION_DESCRIPTION_INVALID_CHARACTERS);
        }
    }

    public static String truncateTitle(String title) {
        return normalizeAndTruncate(title, 100);
    }

    /**
     * Truncation runs before the <br> replacement, so the 1000 limit applies to the text with its
     * tags. "a<br />b" becomes "a\nb". The match is case-sensitive, so "<BR>" stays.
     */
    public static String formatDescription(String description) {
        String normalizedDescription = normalizeAndTruncate(description, 1000);
        // turns <br>, <br/> and <br /> tags into line breaks
        return normalizedDescription.replaceAll("<\\s*br\\s*/?>", "\n");
    }

    /**
     * The cut is made on the UTF-16 index of the text left after removeSurrogates.
     */
    private static String normalizeAndTruncate(String text, int maxLength) {
        String result = StringUtil.removeSurrogates(text);
        if (result.length() > maxLength) {
            Logger.w(logTag, "over max length.");
            result = result.substring(0, maxLength);
        }
        return result;
    }
}
