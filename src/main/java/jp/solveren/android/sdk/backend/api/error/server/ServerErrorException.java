/*
 * Signals a 5xx response by its type alone. Code and message go to ErrorCode unchanged.
 */
package jp.solveren.android.sdk.backend.api.error.server;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * サーバーが 500 番台を返したことを表す例外です。
 */
public class ServerErrorException extends ErrorCode {
    public ServerErrorException(ErrorCode.ChatMessage errorCode, String message) {
        super(errorCode, message);
    }
}
