/*
 * Checked exception that carries one ChatMessage kind, each with a fixed integer code.
 * Constructors that get no kind use UNKNOWN, and the kind-only constructor uses the constant's
 * name as the message. LiveCreateRepository maps HTTP and API failures onto these kinds.
 */
package jp.solveren.android.sdk.backend.base;

/**
 * SDK内のエラーを表す例外です。エラーの種類は {@link ChatMessage} で表します。
 */
public class ErrorCode extends Exception {

    /**
     * エラーの種類です。
     */
    public enum ChatMessage {
        /**
         * Numbers are grouped by range: below 100 for internal and network errors, 100s for the
         * live API, 200s for OAuth and Twitter, 300s for upload validation, 400s for speech; 9 is
         * skipped. LiveCreateRepository matches the server's error code string against these
         * constant names, so renaming a constant changes which server errors it recognizes.
         */
        UNKNOWN(0),
        INTERNAL_ERROR(1),
        INTERNAL_AUDIO_ENCODER_IMPROBABLE_ERROR(2),
        INTERNAL_VIDEO_ENCODER_IMPROBABLE_ERROR(3),
        INTERNAL_AUDIO_MIXER_IMPROBABLE_ERROR(4),
        INTERNAL_AUDIO_RECORDER_INSTANTIATION_ERROR(5),
        INTERNAL_AUDIO_RECORDER_INITIALIZATION_ERROR(6),
        INTERNAL_AUDIO_RECORDER_PERMISSION_ERROR(7),
        NETWORK_ERROR(8),
        GADGET_UPDATE_REQUIRED(10),
        MAINTENANCE(11),
        LIVE_NOT_FOUND(100),
        LIVE_LIVE_ENDED(101),
        LIVE_HAS_PENALTY(102),
        LIVE_USERINFO_NOT_REFLECTED(103),
        LIVE_STANDARD_USER_LIMIT(104),
        LIVE_HAS_ANOTHER_OVERLAP_UNSUPPORTED_LIVE(105),
        LIVE_CLIENT_ID_MISMATCH_ERROR(106),
        LIVE_TOO_MANY_REQUESTS(107),
        LIVE_METHOD_NOT_ALLOWED(108),
        LIVE_INVALID_PARAMS(109),
        LIVE_SYSTEM_LIMIT(110),
        LIVE_SYSTEM_LIMIT_PER_CLIENT(111),
        OAUTH_TOKEN_REQUIRED(200),
        OAUTH_INVALID_TOKEN(201),
        OAUTH_INSUFFICIENT_SCOPE(202),
        OAUTH_TOO_MANY_TOKEN(203),
        TWITTER_API(210),
        UPLOAD_VALIDATION_TITLE_EMPTY(300),
        UPLOAD_VALIDATION_TITLE_OVER(301),
        UPLOAD_VALIDATION_TITLE_INVALID_CHARACTERS(302),
        UPLOAD_VALIDATION_DESCRIPTION_EMPTY(310),
        UPLOAD_VALIDATION_DESCRIPTION_OVER(311),
        UPLOAD_VALIDATION_DESCRIPTION_INVALID_CHARACTERS(312),
        UPLOAD_VALIDATION_TAG_COUNT_OVER(320),
        UPLOAD_VALIDATION_TAG_LENGTH_OVER(321),
        UPLOAD_VALIDATION_TAG_INVALID_CHARACTERS(322),
        UPLOAD_VALIDATION_TAG_DUPLICATED(323),
        SPEAKER_NO_TTS_ENGINE(400),
        SPEAKER_NO_TTS_LANG_DATA(401);

        private final int code;

        ChatMessage(int code) {
            this.code = code;
        }

        /**
         * @return ログやエラー表示に使う番号
         */
        public int getCode() {
            return code;
        }
    }

    /**
     * Set by every constructor; a null kind passed to the kind-only constructor throws before it
     * gets here.
     */
    private final ChatMessage errorCode;

    public ErrorCode() {
        // Delegates to the kind-only constructor, so the message becomes "UNKNOWN".
        this(ChatMessage.UNKNOWN);
    }

    public ErrorCode(String message) {
        // A free-text message always gets the kind UNKNOWN.
        super(message);
        this.errorCode = ChatMessage.UNKNOWN;
    }

    public ErrorCode(ChatMessage errorCode) {
        // The message is the constant name: ErrorCode(LIVE_NOT_FOUND) has the message
        // "LIVE_NOT_FOUND". A null kind throws NullPointerException here.
        this(errorCode, errorCode.name());
    }

    public ErrorCode(ChatMessage errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * @return エラーの種類
     */
    public ChatMessage getErrorCode() {
        return errorCode;
    }
}
