/*
 * Signals a timeout by its type alone and passes code and message to ErrorCode unchanged.
 */
package jp.solveren.android.sdk.backend.api.error.client;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * 通信がタイムアウトしたことを表す例外です。
 */
public class ConnectionTimeoutException extends ErrorCode {
    public ConnectionTimeoutException(ErrorCode.ChatMessage errorCode, String message) {
        super(errorCode, message);
    }
}
