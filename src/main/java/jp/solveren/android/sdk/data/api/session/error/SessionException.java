/*
 * ErrorCode for an invalid login session; the caller supplies both the code and the message.
 */
package jp.solveren.android.sdk.data.api.session.error;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * ログインセッションが無効であることを表す例外です。
 */
public class SessionException extends ErrorCode {
    public SessionException(ErrorCode.ChatMessage errorCode, String message) {
        super(errorCode, message);
    }
}
