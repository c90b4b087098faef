/*
 * Relays LoginTask results, which LoginTask reports from its worker thread, onto the owning
 * PublishSession's handler. It posts CloseTask on success and FailureTask with the error code on
 * failure.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;

final class UiCallback implements LoginTask.Callback {

    final PublishSession owner;
    final NicoNico.ConnectListener listener;

    UiCallback(PublishSession owner, NicoNico.ConnectListener listener) {

        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onSuccess() {
        owner.handler.post(
                new CloseTask(this));
    }

    @Override
    public final void onFailure(ErrorCode.ChatMessage result) {
        owner.handler.post(
                new FailureTask(this, result));
    }
}
