/*
 * LiveApiClient throws this with UNKNOWN when the JSON reply lacks a field or has the wrong type.
 */
package jp.solveren.android.sdk.backend.api.error.client;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * レスポンスを解釈できなかったことを表す例外です。
 */
public class ResponseParseException extends ErrorCode {
    public ResponseParseException(ErrorCode.ChatMessage errorCode, String message) {
        super(errorCode, message);
    }
}
