package jp.solveren.android.sdk.domain.comment;

/**
 * Immutable result of a thread element; only the result code can be read through ThreadStatus.
 */
public final class ThreadResult implements ThreadStatus {

    private final long threadId;
    private final int lastRes;
    private final ThreadResult2 resultCode;

    public ThreadResult(long threadId, ThreadResult2 resultCode, int lastRes) {
        this.threadId = threadId;
        this.resultCode = resultCode;
        this.lastRes = lastRes;
    }

    @Override
    public final ThreadResult2 getResultCode() {
        return this.resultCode;
    }
}
