package jp.solveren.android.sdk.ui.livecreate;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.solveren.android.sdk.backend.base.ErrorCode.ChatMessage;

/**
 * The form's rules: the first broken rule of title, description and tags, in that order.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCreateValidatorTest {

    private static ChatMessage broken(String title, String description, List<String> tags) {
        try {
            LiveCreateValidator.validatePost(title, description, tags);
            return null;
        } catch (LiveCreateValidator.ValidationException e) {
            return e.getErrorCode();
        }
    }

    private static String repeat(int count) {
        char[] text = new char[count];
        Arrays.fill(text, 'a');
        return new String(text);
    }

    @Test
    public void firstBrokenRuleIsReported() {
        List<String> none = Collections.emptyList();
        assertEquals(null, broken("t", "d", Arrays.asList("a", "b")));
        assertEquals(ChatMessage.UPLOAD_VALIDATION_TITLE_EMPTY, broken("", "", none));
        assertEquals(ChatMessage.UPLOAD_VALIDATION_TITLE_OVER, broken(repeat(101), "d", none));
        assertEquals(ChatMessage.UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS, broken("t\uD83D\uDE00", "d", none));
        assertEquals(ChatMessage.UPLOAD_VALIDATION_DESCRIPTION_EMPTY, broken(repeat(100), "", none));
        assertEquals(ChatMessage.UPLOAD_VALIDATION_DESCRIPTION_OVER, broken("t", repeat(1001), none));
        assertEquals(ChatMessage.UPLOAD_VALIDATION_TAG_LENGTH_OVER, broken("t", "d", Arrays.asList(repeat(19))));
        assertEquals(ChatMessage.UPLOAD_VALIDATION_TAG_DUPLICATED, broken("t", "d", Arrays.asList("a", "a")));
        // Ten tags are too many, whatever else is wrong with them.
        assertEquals(ChatMessage.UPLOAD_VALIDATION_TAG_COUNT_OVER,
                broken("t", "d", Arrays.asList("a", "a", "a", "a", "a", "a", "a", "a", "a", "a")));
    }

    @Test
    public void normalizedTagsAreValid() throws Exception {
        List<String> tags = LiveCreateValidator.normalizeTags(Arrays.asList("race night", "\uD83D\uDE00",
                repeat(20), repeat(18) + "b", "x", "x", "1", "2", "3", "4", "5", "6"));
        // Spaces become underscores, emoji-only tags go, long tags are cut (and then merge), nine at most.
        assertEquals(Arrays.asList("race_night", repeat(18), "x", "1", "2", "3", "4"), tags);
        // The app's fixed tags become the form's uneditable tags, so they must pass the form's rules.
        LiveCreateValidator.validateTags(tags);
    }
}
