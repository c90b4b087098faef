/*
 * Signals a failed request by its type alone and passes code and message to ErrorCode unchanged.
 */
package jp.solveren.android.sdk.backend.api.error.client;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * 通信に失敗したことを表す例外です。
 */
public class RequestFailedException extends ErrorCode {
    public RequestFailedException(ErrorCode.ChatMessage errorCode, String message) {
        super(errorCode, message);
    }
}
