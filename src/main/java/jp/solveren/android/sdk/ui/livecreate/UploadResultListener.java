/*
 * Reports the result of sending. Both success and failure first hide the loading indicator; then
 * success reports creation as done, and failure shows an error dialog.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.publish.CommentSendTask;

/**
 * 送信完了後の通知を受け取るイベントリスナ。
 */
final class UploadResultListener implements CommentSendTask.SendResultListener {
    final LiveCreateView owner;

    UploadResultListener(LiveCreateView owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
        owner.hideLoading();

        // コールバック。
        LiveCreateView.onCreateSucceeded(owner);
    }

    @Override
    public final void onFailure(ErrorCode.ChatMessage e) {
        owner.hideLoading();

        // ダイアログ表示。
        LiveCreateView.showError(owner, e);
    }
}
