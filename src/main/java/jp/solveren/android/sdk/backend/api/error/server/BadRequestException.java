/*
 * Signals a 400 response by its type alone. Code and message go to ErrorCode unchanged.
 */
package jp.solveren.android.sdk.backend.api.error.server;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * サーバーが 400 を返したことを表す例外です。
 */
public class BadRequestException extends ErrorCode {
    public BadRequestException(ErrorCode.ChatMessage errorCode, String message) {
        super(errorCode, message);
    }
}
