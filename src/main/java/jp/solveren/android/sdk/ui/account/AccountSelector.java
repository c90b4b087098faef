/*
 * Runs the user-info request on an AsyncTask worker thread and saves the user into the session
 * settings. It then posts either the user or the request's error code to the handler's thread for
 * the listener. setListener must be called before execute, because both posted callbacks call the
 * listener with no null check.
 */
package jp.solveren.android.sdk.ui.account;

import android.os.AsyncTask;
import android.os.Handler;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.client.api.user.UserInfoRequest;
import jp.solveren.android.sdk.domain.task.Task;

/**
 * サインインしたユーザーをアカウントの API から取得して保存し、画面に使うアカウントとしてハンドラーの
 * スレッドで知らせます。
 */
public final class AccountSelector extends AsyncTask<Void, Void, Void> {

    /**
     * 選んだアカウントを受け取ります。
     */
    public interface Listener {
        void onUserSelected(UserInfo userInfo);

        void onError(ErrorCode.ChatMessage errorCode);
    }

    private final LiveSession session;
    private final Handler handler;
    private Listener listener;

    /**
     * @param task API のエラーはそのまま画面に知らせるので使いません
     */
    public AccountSelector(LiveSession session, Handler handler, Task<Void> task) {
        this.session = session;
        this.handler = handler;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            final UserInfo userInfo = new UserInfoRequest(new LiveCreateRepository(), session).getUserInfo();
            // Saved before posting, so the listener's callback runs after the settings already
            // hold this user.
            session.getSettings().setUserInfo(userInfo);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onUserSelected(userInfo);
                }
            });
        } catch (final ErrorCode e) {
            // Only the chat-message code from the thrown ErrorCode is passed on to the listener.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e.getErrorCode());
                }
            });
        }
        return null;
    }
}
