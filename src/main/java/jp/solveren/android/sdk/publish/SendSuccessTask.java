/*
 * Wraps a comment send task so that running it reports success to that task's result listener.
 */
package jp.solveren.android.sdk.publish;

final class SendSuccessTask implements Runnable {

    final CommentSendTask task;

    SendSuccessTask(final CommentSendTask task) {
        this.task = task;
    }

    @Override
    final public void run() {
        task.resultListener.onSuccess();
    }
}
