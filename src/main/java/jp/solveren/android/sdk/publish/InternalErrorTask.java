/*
 * Handles an internal error for a session on a thread of its own, started by handleInternalError.
 * Because the constructor sets shouldNotify to true, it pauses the session, stops publishing in
 * resumable mode and logs the error code. It then looks up the localized message and passes it,
 * with the flag, to the listener if there is one.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.domain.message.ErrorMessages;
import jp.solveren.android.sdk.infrastructure.Logger;

final class InternalErrorTask implements Runnable {
    final PublishSession2 session;
    final ErrorCode.ChatMessage error;
    final boolean shouldNotify;

    InternalErrorTask(PublishSession2 session, ErrorCode.ChatMessage error) {
        this.session = session;
        this.shouldNotify = true;
        this.error = error;
    }

    @Override
    public final void run() {
        if (shouldNotify) {
            session.changeState(PublishSession2.PublishState.PAUSED);
            session.stopPublish(true);

            Logger.postReleaseError(StringUtil.format("Paused publishing because of an internal error (A%d)", error.getCode()));
        }

        final String message = ErrorMessages.getMessage(session.activity.getResources(), error);

        if (session.listener != null) {
            session.listener.onInternalError(error, message, shouldNotify);
        }
    }
}
