/*
 * Reports a failed broadcaster comment through the callback listener's onConnectError, turning the
 * error code into text with the owner activity's resources; callback, listener and owner must all
 * be set.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.domain.message.ErrorMessages;

/**
 * 放送者コメントを送れなかったことを、エラーの文と共にリスナーに伝えます。
 */
final class FailureTask implements Runnable {
    final UiCallback callback;
    final ErrorCode.ChatMessage error;

    FailureTask(final UiCallback callback, final ErrorCode.ChatMessage error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    final public void run() {
        callback.listener.onConnectError(ErrorMessages.getMessage(callback.owner.activity.getResources(), error));
    }
}
