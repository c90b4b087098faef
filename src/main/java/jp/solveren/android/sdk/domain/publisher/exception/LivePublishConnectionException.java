/*
 * Checked exception for failing to reach the RTMP server, keeping the underlying cause.
 */
package jp.solveren.android.sdk.domain.publisher.exception;

/**
 * RTMP サーバーにつながらなかったことを表します。
 */
public final class LivePublishConnectionException extends Exception {

    public LivePublishConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
