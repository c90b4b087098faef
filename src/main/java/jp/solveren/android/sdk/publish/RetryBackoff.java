/*
 * Counts consecutive failures and turns them into a quadratic delay of failures * failures * 5000
 * ms, allowing retries while the count is at most 2. Every method is synchronized on the instance.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.domain.comment.BackoffPolicy;

public final class RetryBackoff implements BackoffPolicy {

    private int failures;

    public RetryBackoff() {
        failures = 0;
    }

    @Override
    public final synchronized void recordFailure() {
        failures++;
    }

    @Override
    public final synchronized void reset() {
        failures = 0;
    }

    @Override
    public final synchronized boolean canRetry() {
        return failures <= 2;
    }

    @Override
    public final synchronized void initialize() {
        failures = 0;
    }

    @Override
    public final synchronized long getDelay() {
        return failures * failures * 5000L;
    }

}
