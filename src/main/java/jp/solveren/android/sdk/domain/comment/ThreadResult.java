/*
 * Immutable thread reply built by XmlMessageParser.parseThread from thread id, result code and
 * last_res; this class exposes only the result code.
 */
package jp.solveren.android.sdk.domain.comment;

public final class ThreadResult implements ThreadStatus {

    private final long threadId;
    private final int lastRes;
    private final ThreadResultCode resultCode;

    public ThreadResult(long threadId, ThreadResultCode resultCode, int lastRes) {
        this.threadId = threadId;
        this.resultCode = resultCode;
        this.lastRes = lastRes;
    }

    @Override
    public final ThreadResultCode getResultCode() {
        return this.resultCode;
    }
}
