/*
 * Handles an API error. execute either runs the caller again through TaskCallback after renewing
 * sign-in, or lets ResultCallback report the original error.
 */
package jp.solveren.android.sdk.domain.task;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * API のエラーの後始末をします。サインインし直せるときは呼び出し元をもう一度実行し、そうでなければ
 * 元のエラーを報告させます。
 */
public interface Task<T> {

    /**
     * 元のエラーを報告させる呼び出し先です。
     */
    interface ResultCallback {
        void onResult();
    }

    /**
     * @throws ErrorCode サインインし直せなかったとき
     */
    void execute(TaskCallback<T> callback, ResultCallback resultCallback, T... params) throws ErrorCode;
}
