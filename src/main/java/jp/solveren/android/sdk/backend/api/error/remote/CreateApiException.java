/*
 * As a SessionException, it is caught by handlers for that type as well as its own. Code and
 * message are passed up unchanged.
 */
package jp.solveren.android.sdk.backend.api.error.remote;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.data.api.session.error.SessionException;

/**
 * サーバーがエラーの種類を付けて断ったことを表す例外です。サインインし直すと通ることがあるため
 * SessionException です。
 */
public class CreateApiException extends SessionException {
    public CreateApiException(ErrorCode.ChatMessage errorCode, String message) {
        super(errorCode, message);
    }
}
