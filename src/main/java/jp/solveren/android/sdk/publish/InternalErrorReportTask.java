package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.backend.base.ErrorCode;

final class InternalErrorReportTask implements Runnable {

    final SessionEventBridge bridge;

    final boolean showError;

    final ErrorCode.ChatMessage message;

    final String text;

    InternalErrorReportTask(final SessionEventBridge bridge, final boolean showError,
                    final ErrorCode.ChatMessage message, final String text) {
        this.bridge = bridge;
        this.showError = showError;
        this.message = message;
        this.text = text;
    }

    @Override
    final public void run() {
        // Both callbacks are skipped when no listener is set.
        if (bridge.session.listener != null) {
            // onShowError, when requested, always comes before onChatError.
            if (showError) {
                bridge.session.listener.onPaused();
            }
            bridge.session.listener.onFailure(message, text);
        }
    }
}
