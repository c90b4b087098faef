package jp.solveren.android.sdk.domain.request;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * Carries a chat message next to the string passed to ErrorCode; getErrorCode returns it as
 * given.
 */
public final class MessageRequest extends ErrorCode {

    private final ErrorCode.ChatMessage chatMessage;

    public MessageRequest(String str, ErrorCode.ChatMessage chatMessage) {
        super(str);
        this.chatMessage = chatMessage;
    }

    public MessageRequest(String str, ErrorCode.ChatMessage chatMessage, byte marker) {
        super(str);
        this.chatMessage = chatMessage;
    }

    @Override
    public final ErrorCode.ChatMessage getErrorCode() {
        return this.chatMessage;
    }
}
