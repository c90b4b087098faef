package jp.solveren.android.sdk.domain.request;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * Carries a chat message next to the string passed to ErrorCode; getErrorCode returns it as
 * given.
 */
public final class AudioRecorderException extends ErrorCode {

    private final ErrorCode.ChatMessage chatMessage;

    public AudioRecorderException(String str, ErrorCode.ChatMessage chatMessage) {
        super(str);
        this.chatMessage = chatMessage;
    }

    @Override
    public final ErrorCode.ChatMessage getErrorCode() {
        return this.chatMessage;
    }
}
