/*
 * build reads no state and returns ChatMessage.UNKNOWN on every call.
 */
package jp.solveren.android.sdk.backend.api.error.common;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * 結果が空だったときのエラーの種類を作ります。
 */
public final class ChatMessageBuilder {
    public ErrorCode.ChatMessage build() {
        return ErrorCode.ChatMessage.UNKNOWN;
    }
}
