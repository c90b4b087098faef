/*
 * Sends the SDK's no-available-device string to the session listener's onDebug when run; with no
 * listener set the notice is dropped.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.R;

/**
 * 前面カメラもマイクもないことをリスナーに伝えます。
 */
final class FeatureMissingTask implements Runnable {
    final PublishSession session;

    FeatureMissingTask(final PublishSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (session.listener != null) {
            session.listener.onDebug(session.activity.getString(R.string.niconico_sdk_prefix_publish_event_publish_no_available_device));
        }
    }
}
