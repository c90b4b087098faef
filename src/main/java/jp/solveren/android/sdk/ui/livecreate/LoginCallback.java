/*
 * Receives login status from the SDK singleton on behalf of SessionListener and reaches the form
 * through owner.owner. It records the shared flag and the camera restriction. If the account has
 * no token it prompts for login; otherwise it syncs the Twitter toggle and starts the live on the
 * first run only. Errors hide the loading indicator and show an error dialog.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.publish.NicoNico;
import jp.solveren.android.sdk.ui.dialog.DialogBuilder;

/**
 * 状態の通知を受け取るイベントリスナ。
 * 未ログインであればログインを促すダイアログを表示する。
 * 失敗した場合は失敗通知を表示する。
 */
final class LoginCallback implements NicoNico.StatusListener {
    final SessionListener owner;

    LoginCallback(SessionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(ErrorCode.ChatMessage e) {
        owner.owner.hideLoading();

        // ダイアログ表示。
        LiveCreateView.showError(owner.owner, e);
    }

    @Override
    public final void onStateChanged(boolean cameraUseForbidden, boolean sharedFlag) {
        owner.owner.sharedFlag = sharedFlag;
        owner.owner.setCameraUseForbidden(cameraUseForbidden);

        if (!owner.owner.liveContext.getSettings().getAccount().hasToken()) {
            // ユーザログインが必要な場合。
            owner.owner.hideLoading();
            // The dialog's button is wired to RetryClickListener, which asks the view listener to
            // retry.
            DialogBuilder.create(owner.owner.getContext(), owner.owner.liveContext,
                    R.string.niconico_sdk_prefix_livecreateview_need_login,
                    new RetryClickListener(this)).show();

        } else {
            // 連携ボタンの状態を反映する。
            owner.owner.twitterToggle.setChecked(owner.owner.liveContext.getSettings().getTwitterToken().hasToken());

            // 初回時のみ、番組作成を開始する。
            if (!owner.owner.started) {
                // The loading indicator is left up on this path; only the else branch hides it.
                LiveCreateView.startLive(owner.owner);
            } else {
                owner.owner.hideLoading();
            }
        }
    }

    @Override
    public final void onErrorRecovered(ErrorCode.ChatMessage e) {
        owner.owner.hideLoading();

        // ダイアログ表示。
        LiveCreateView.showError(owner.owner, e);
    }
}
