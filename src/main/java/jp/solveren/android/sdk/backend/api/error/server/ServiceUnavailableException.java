/*
 * Signals a 503 response by its type alone, with code and message passed to ErrorCode unchanged.
 */
package jp.solveren.android.sdk.backend.api.error.server;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * サーバーが 503 を返したことを表す例外です。
 */
public class ServiceUnavailableException extends ErrorCode {
    public ServiceUnavailableException(ErrorCode.ChatMessage errorCode, String message) {
        super(errorCode, message);
    }
}
