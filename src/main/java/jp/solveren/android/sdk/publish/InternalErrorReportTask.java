/*
 * Reports a chat error to the session listener when run: first onPaused if showError is set, then
 * onFailure with the error code and its text.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;

final class InternalErrorReportTask implements Runnable {

    final SessionEventBridge presenter;

    /**
     * When true, the listener is paused before the failure is reported; when false, only onFailure
     * is called.
     */
    final boolean showError;

    final ErrorCode.ChatMessage message;

    /**
     * The text is passed to onFailure alongside the code; this class does not derive it from the
     * code.
     */
    final String text;

    InternalErrorReportTask(final SessionEventBridge presenter, final boolean showError,
                    final ErrorCode.ChatMessage message, final String text) {
        this.presenter = presenter;
        this.showError = showError;
        this.message = message;
        this.text = text;
    }

    @Override
    final public void run() {
        // Both callbacks are skipped when no listener is set.
        if (presenter.presenter.listener != null) {
            // onShowError, when requested, always comes before onChatError.
            if (showError) {
                presenter.presenter.listener.onPaused();
            }
            presenter.presenter.listener.onFailure(message, text);
        }
    }
}
