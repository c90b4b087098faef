/*
 * Posted by ChannelLoadTask.notifyError to deliver an error message code to the task's listener on
 * the handler's thread.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.base.ErrorCode.ChatMessage;

final class ErrorNotifier implements Runnable {

    final ChannelLoadTask owner;

    final ChatMessage error;

    ErrorNotifier(ChannelLoadTask owner, ChatMessage error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        owner.listener.onLoadError(error);
    }

}
