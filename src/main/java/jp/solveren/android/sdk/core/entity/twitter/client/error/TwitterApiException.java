/*
 * An ErrorCode for failed Twitter calls, carrying TWITTER_API for error statuses or NETWORK_ERROR
 * for I/O failures in DefaultTwitterClient.
 */
package jp.solveren.android.sdk.core.entity.twitter.client.error;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * Twitter の API 呼び出しの失敗です。
 */
public final class TwitterApiException extends ErrorCode {
    public TwitterApiException(ChatMessage errorCode, String message) {
        super(errorCode, message);
    }
}
