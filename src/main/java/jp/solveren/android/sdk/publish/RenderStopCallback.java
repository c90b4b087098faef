/*
 * The session passes this to CommentReceiver.create, so that when the comment receiver resets, the
 * listener is told through onCommentRenderStopped with a localized message from the activity's
 * resources.
 */
package jp.solveren.android.sdk.publish;

import android.app.Activity;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.domain.comment.CommentReceiverListener;

final class RenderStopCallback implements CommentReceiverListener.ReceiverCallback {
    final PublishSession2 session;
    final PublishSession2.PublishListener listener;
    final Activity activity;

    RenderStopCallback(final PublishSession2 session, final PublishSession2.PublishListener listener,
                       final Activity activity) {
        this.session = session;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void onReset() {
        listener.onCommentRenderStopped(activity.getString(R.string.niconico_sdk_prefix_publish_event_comment_render_stopped));
    }
}
