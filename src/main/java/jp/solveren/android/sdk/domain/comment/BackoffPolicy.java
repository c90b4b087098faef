/*
 * Decides whether a reconnect may be tried, and after what delay.
 */
package jp.solveren.android.sdk.domain.comment;

/**
 * 接続し直すまでの待ち時間と回数の決まりです。
 */
public interface BackoffPolicy {
    void initialize();

    void reset();

    void recordFailure();

    boolean canRetry();

    long getDelay();
}
