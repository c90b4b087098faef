/*
 * Implements the session's publish listener. Each event is wrapped in a small Runnable task and
 * posted to the PublishSession's handler, so listener and menu updates happen when the handler
 * runs them, not inside the event call. A few events also act at once on the calling thread.
 * Comments are spoken through the stream controller, and state changes and finishing stop speech.
 * Finishing also calls PublishSession.finishPublishing, and a start may enable audio. The tasks
 * hold this bridge and reach the session through its presenter field.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.domain.comment.BackStagePassCommentData;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.client.api.live.ProgramStatistics;

/**
 * Forwards session events to the main thread and mirrors comments to the stream.
 */
final class SessionEventBridge implements PublishSession2.PublishListener {

    /**
     * Session shared with every posted task, which reach it as presenter.presenter.
     */
    final PublishSession presenter;

    SessionEventBridge(final PublishSession presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPublishStarting() {
        // Starting only marks the menu ON_AIR; the listener's onStarted waits for
        // onPublishStarted.
        presenter.handler.post(new OnAirStateTask(this));
    }

    @Override
    public void onTimeUpdate(long elapsed, long remaining) {
        // Both times are copied into the task as primitives, so each post carries the values from
        // the moment of the event.
        presenter.handler.post(new TimeUpdateTask(this, elapsed, remaining));
    }

    @Override
    public void onStopPublishingFailed(final String message) {
        presenter.handler.post(new StopPublishingFailedTask(this, message));
    }

    @Override
    public void onStatisticsUpdated(ProgramStatistics statistics) {
        presenter.handler.post(new StatisticsTask(this, statistics));
    }

    @Override
    public void onInternalError(ErrorCode.ChatMessage error, String text, boolean showError) {
        // The task constructor takes showError first, then error and text, a different order from
        // this callback.
        presenter.handler.post(new InternalErrorReportTask(this, showError, error, text));
    }

    @Override
    public void onBackStagePassComment(BackStagePassCommentData comment) {
        presenter.handler.post(new BackStagePassCommentTask(this, comment));
        // Unlike the posted task, the comment goes to text-to-speech at once on the calling
        // thread, before BackStagePassCommentTask runs.
        presenter.streamController.speak(StringUtil.format(
                presenter.activity
                        .getString(R.string.niconico_sdk_prefix_speaker_bsp_format),
                comment.getName(), comment.getMessage()));
    }

    @Override
    public void onComment(Comment comment) {
        presenter.handler.post(new CommentReceivedTask(this, comment));
        // The text goes to text-to-speech right away; only the listener part waits for the handler.
        presenter.streamController.speak(comment.getText());
    }

    @Override
    public void onBroadcasterComment(Comment comment, long timeMillis) {
        // Broadcaster comments are queued but not spoken, unlike onComment and
        // onBackStagePassComment.
        presenter.handler.post(new BroadcasterCommentTask(this, comment, timeMillis));
    }

    @Override
    public void onStateChanged(boolean isCapturing) {
        presenter.handler.post(new OffAirNotifier(this, isCapturing));
        // Speech is stopped at once, ahead of the queued OffAirNotifier.
        presenter.streamController.stopSpeaking();
    }

    @Override
    public void onPublishStarted() {
        presenter.handler.post(new OnAirNotifyTask(this));
        // isRetryPending is read twice. Audio is enabled with the second reading, which is true
        // unless the value changed between the two calls.
        if (presenter.streamController.isRetryPending()) {
            presenter.setAudioEnabled(presenter.streamController.isRetryPending());
        }
    }

    @Override
    public void onCameraStartFailed(String message) {
        presenter.handler.post(new CameraStartFailedTask(this, message));
    }

    @Override
    public void onBackStagePassCommentWhileDisconnected(BackStagePassCommentData comment) {
        // Comments that arrive while disconnected are only queued for storing and reporting; none
        // go to speech.
        presenter.handler.post(new BackStagePassCommentWhileDisconnectedTask(this, comment));
    }

    @Override
    public void onCommentWhileDisconnected(final Comment comment) {
        presenter.handler.post(new CommentWhileDisconnectedTask(this, comment));
    }

    @Override
    public void onPublishFinished() {
        presenter.handler.post(new PublishFinishedTask(this));
        // post only queues the task, so stopSpeaking and finishPublishing both run before
        // PublishFinishedTask does.
        presenter.streamController.stopSpeaking();
        PublishSession.finishPublishing(presenter);
    }

    @Override
    public void onCameraCaptureFailed(String message) {
        presenter.handler.post(new CameraCaptureFailedTask(this, message));
    }

    @Override
    public void onBroadcasterCommentWhileDisconnected(final Comment comment) {
        presenter.handler.post(new BroadcasterCommentWhileDisconnectedTask(this, comment));
    }

    @Override
    public void onCameraStarted() {
        // A camera start is reported as a reconnecting state, not as on-air.
        presenter.handler.post(new ReconnectingStateTask(this));
    }

    @Override
    public void onWarning(String message) {
        // Warnings go to the handler with the raw message text.
        presenter.handler.post(new WarningTask(this, message));
    }

    @Override
    public void onMicStartFailed(String message) {
        // onMicStartFailed events are delivered through MicStartFailedTask.
        presenter.handler.post(new MicStartFailedTask(this, message));
    }

    @Override
    public void onCommentRenderStopped(String message) {
        // onCommentRenderStopped events are delivered through CommentRenderStoppedTask.
        presenter.handler.post(new CommentRenderStoppedTask(this, message));
    }
}
