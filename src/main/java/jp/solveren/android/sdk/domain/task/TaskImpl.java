/*
 * On an API error, renews sign-in and reruns the caller once when the access token is empty;
 * otherwise it reports the error.
 */
package jp.solveren.android.sdk.domain.task;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveCreateRepository;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.core.entity.twitter.oauth.OAuthCredentials;
import jp.solveren.android.sdk.util.StringUtil;

/**
 * アクセストークンが切れていたときだけサインインを更新し、呼び出し元を一度だけもう一度実行します。
 */
public class TaskImpl<T> implements Task<T> {
    private final LiveSession session;
    /**
     * Set on the first retry and never cleared, so each instance retries at most once. Later calls
     * go to resultCallback.
     */
    private boolean rerun = false;

    public TaskImpl(LiveSession session) {
        this.session = session;
    }

    @Override
    public final void execute(TaskCallback<T> callback, ResultCallback resultCallback, T... params) throws ErrorCode {
        OAuthCredentials token = session.getSettings().getAccount().getToken();
        // LiveCreateRepository empties the access token when the server says it is missing or
        // expired, and keeps the refresh token.
        if (rerun || token == null || !StringUtil.isEmpty(token.getToken())) {
            resultCallback.onResult();
            return;
        }
        rerun = true;
        // Sign-in is renewed before the callback runs again, so the rerun comes after the refresh.
        new LiveCreateRepository().refreshSignIn(session);
        callback.onExecute(this, params);
    }
}
