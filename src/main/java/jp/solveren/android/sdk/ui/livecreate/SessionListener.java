/*
 * Receives the state check result. On success it registers a LoginCallback as the SDK singleton's
 * status listener, passing the owner's handler; on failure it hides loading and shows the error.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.publish.NicoNico;
import jp.solveren.android.sdk.publish.StateChecker;

/**
 * 状態チェックの結果を受け取るイベントリスナ。
 * 成功した場合は状態の通知を待ち受け、失敗した場合はエラーを表示する。
 */
final class SessionListener implements StateChecker.Callback {
    final LiveCreateView owner;

    SessionListener(LiveCreateView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        NicoNico.getInstance().setStatusListener(owner.handler, new LoginCallback(this));
    }

    @Override
    public final void onFailure(ErrorCode.ChatMessage e) {
        owner.hideLoading();

        // ダイアログ表示。
        LiveCreateView.showError(owner, e);
    }
}
