/*
 * Timer task that asks the message client to request the thread again with its callback, holding
 * the client's monitor so it cannot overlap other code synchronized on that client.
 */
package jp.solveren.android.sdk.domain.comment;

import java.util.TimerTask;

final class ScheduledTask extends TimerTask {

    final MessageClient messageClient;
    final CommentThread.Callback callback;

    ScheduledTask(MessageClient messageClient, CommentThread.Callback callback) {
        this.messageClient = messageClient;
        this.callback = callback;
    }

    @Override
    public final void run() {
        synchronized (this.messageClient) {
            this.messageClient.requestThread(this.callback, true);
        }
    }
}
