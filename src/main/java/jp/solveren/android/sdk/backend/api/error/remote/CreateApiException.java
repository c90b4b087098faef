package jp.solveren.android.sdk.backend.api.error.remote;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * 番組の作成・入室をサーバーが断ったことを表す例外です。
 */
public class CreateApiException extends ErrorCode {
    public CreateApiException(ErrorCode.ChatMessage errorCode, String message) {
        super(errorCode, message);
    }
}
