/*
 * As a SessionException, it is caught by handlers for that type as well as its own. Code and
 * message are passed up unchanged.
 */
package jp.solveren.android.sdk.backend.api.error.server;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.data.api.session.error.SessionException;

/**
 * サーバーが 401 を返したことを表す例外です。ログインし直すとよいため SessionException です。
 */
public class UnauthorizedException extends SessionException {
    public UnauthorizedException(ErrorCode.ChatMessage errorCode, String message) {
        super(errorCode, message);
    }
}
