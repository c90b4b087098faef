/*
 * Translates the SDK's internal state, event and view callbacks into calls on one app-supplied
 * NicoNicoEventListener. Each handler reads the volatile listener once and does nothing if none is
 * set. Otherwise it wraps internal data such as Comment, ProgramStatistics or
 * BackStagePassCommentData in a fresh public object before calling the listener. Every error-style
 * callback goes through fail with a fixed NicoNicoError code. The rectangle from a view size
 * change is kept so that the later attach event can report it. Several callbacks have empty bodies
 * and never reach the listener.
 */
package jp.solveren.android.sdk;

import android.graphics.Rect;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.domain.comment.BackStagePassCommentData;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.publish.NicoNico;

/**
 * SDK の内部のイベントを {@link NicoNicoEventListener} の呼び出しに変えます。
 * 対応は {@link NicoNico.EventListener} の表のとおりです。リスナーがなければ何もしません。
 */
public final class NicoNicoEventBridge implements NicoNico.EventListener, NicoNico.StateListener,
        NicoNico.ViewListener {

    /**
     * Each handler copies this field into a local before the null check, so a setListener call
     * from another thread cannot leave the handler calling a null target between the check and the
     * call.
     */
    private volatile NicoNicoEventListener listener;

    /**
     * The area of the live menu last reported, for its did-show event, which carries none.
     */
    private Rect childViewRect = new Rect();

    /**
     * Passing null makes every handler a no-op until another listener is set. Because the field is
     * volatile, handlers on other threads see the new value.
     */
    public void setListener(NicoNicoEventListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps the code and message in a NicoNicoErrorImpl and hands it to niconicoDidFailWithError.
     * Every error handler below funnels through here, each with its own fixed code.
     */
    private void fail(NicoNicoError.Code code, String message) {
        NicoNicoEventListener target = listener;
        if (target != null) {
            target.niconicoDidFailWithError(new NicoNicoErrorImpl(code, message));
        }
    }

    // ---- StateListener

    @Override
    public void onOpened() {
        // Each open builds a new NicoNicoPublisherImpl, so a second open gives the listener a
        // different publisher object.
        NicoNicoEventListener target = listener;
        if (target != null) {
            target.niconicoReadyForPublishing(new NicoNicoPublisherImpl());
        }
    }

    /**
     * A close is never passed on to the listener.
     */
    @Override
    public void onClosed() {
    }

    @Override
    public void onReconnecting() {
        // Reconnecting and reconnected map to waiting and resumed, which gives the listener a
        // begin and end pair around reconnection.
        NicoNicoEventListener target = listener;
        if (target != null) {
            target.niconicoDidBeginWaitingForPublishing();
        }
    }

    @Override
    public void onReconnected() {
        NicoNicoEventListener target = listener;
        if (target != null) {
            target.niconicoDidResumePublishing();
        }
    }

    // ---- EventListener: publishing

    @Override
    public void onStarted() {
        NicoNicoEventListener target = listener;
        if (target != null) {
            target.niconicoDidStartPublishing();
        }
    }

    @Override
    public void onStopped() {
        // A stop is reported as a pause; only onEnded below reports the finish.
        NicoNicoEventListener target = listener;
        if (target != null) {
            target.niconicoDidPausePublishing();
        }
    }

    @Override
    public void onEnded() {
        NicoNicoEventListener target = listener;
        if (target != null) {
            target.niconicoDidFinishPublishing();
        }
    }

    @Override
    public void onTimeUpdate(long position, long duration) {
        NicoNicoEventListener target = listener;
        if (target != null) {
            // Position and duration pass through unchanged as the listener's two time arguments.
            target.niconicoDidUpdateElapsedTime(position, duration);
        }
    }

    @Override
    public void onPlayerInfo(ProgramStatistics info) {
        NicoNicoEventListener target = listener;
        if (target != null) {
            // The counts are copied into a new object at this moment, so what the listener holds
            // does not change with later updates.
            target.niconicoDidUpdateProgramStatistics(new NicoNicoProgramStatisticsImpl(info));
        }
    }

    @Override
    public void onTimeLimit() {
        NicoNicoEventListener target = listener;
        if (target != null) {
            target.niconicoProgramEndPrenotice();
        }
    }

    // ---- EventListener: comments

    @Override
    public void onCommentReceived(Comment comment) {
        NicoNicoEventListener target = listener;
        if (target != null) {
            target.niconicoDidReceiveComment(new NicoNicoCommentImpl(comment));
        }
    }

    @Override
    public void onCommentPosted(Comment comment) {
        NicoNicoEventListener target = listener;
        if (target != null) {
            // A posted comment is reported through the while-disconnected variant.
            target.niconicoDidReceiveCommentWhileDisconnected(new NicoNicoCommentImpl(comment));
        }
    }

    @Override
    public void onCommentTimed(Comment comment, long timeMillis) {
        NicoNicoEventListener target = listener;
        if (target != null) {
            // timeMillis reaches the listener as its durationMilliseconds argument.
            target.niconicoDidReceiveBroadcasterComment(new BroadcasterCommentImpl(comment), timeMillis);
        }
    }

    @Override
    public void onCommentRemoved(Comment comment) {
        NicoNicoEventListener target = listener;
        if (target != null) {
            // A removed comment is reported as a broadcaster comment received while disconnected.
            target.niconicoDidReceiveBroadcasterCommentWhileDisconnected(new BroadcasterCommentImpl(comment));
        }
    }

    @Override
    public void onStatsUpdated(BackStagePassCommentData statistics) {
        NicoNicoEventListener target = listener;
        if (target != null) {
            target.niconicoDidReceiveBackStagePassComment(new BackStagePassCommentImpl(statistics));
        }
    }

    @Override
    public void onStatsRefreshed(BackStagePassCommentData statistics) {
        NicoNicoEventListener target = listener;
        if (target != null) {
            // Refreshed statistics go to the while-disconnected back stage pass call, while
            // updated statistics go to the plain one.
            target.niconicoDidReceiveBackStagePassCommentWhileDisconnected(new BackStagePassCommentImpl(statistics));
        }
    }

    // ---- EventListener: errors

    @Override
    public void onFailure(ErrorCode.ChatMessage errorResult, String message) {
        // Only INTERNAL_AUDIO_ENCODER_IMPROBABLE_ERROR maps to AUDIO_CONVERSION_FAILED. Every
        // other code, and a null code (null == X is false), maps to
        // CAPTURE_SCREEN_CAPTURE_SUSPENSION.
        fail(errorResult == ErrorCode.ChatMessage.INTERNAL_AUDIO_ENCODER_IMPROBABLE_ERROR
                ? NicoNicoError.Code.AUDIO_CONVERSION_FAILED
                : NicoNicoError.Code.CAPTURE_SCREEN_CAPTURE_SUSPENSION, message);
    }

    @Override
    public void onWarning(String message) {
        // This handler and each message handler below send the text unchanged as an error, each
        // with its own fixed code.
        fail(NicoNicoError.Code.PUBLISHER_START_PUBLISHING_ERROR, message);
    }

    @Override
    public void onFatal(String message) {
        fail(NicoNicoError.Code.CAMERA_START_MICROPHONE_SESSION_FAIL, message);
    }

    @Override
    public void onProgressMessage(String message) {
        fail(NicoNicoError.Code.PUBLISHER_STOP_PUBLISHING_ERROR, message);
    }

    @Override
    public void onOutput(String message) {
        fail(NicoNicoError.Code.CAMERA_START_CAMERA_SESSION_FAIL, message);
    }

    @Override
    public void onInfo(String message) {
        fail(NicoNicoError.Code.CAMERA_CAPTURING_FAIL, message);
    }

    @Override
    public void onMetadata(String message) {
        fail(NicoNicoError.Code.PUBLISHER_STOPPED_COMMENT_RENDER_WITH_ERROR, message);
    }

    @Override
    public void onDebug(String message) {
        fail(NicoNicoError.Code.CAMERA_NO_AVAILABLE_DEVICE, message);
    }

    @Override
    public void onVerbose(String message) {
        fail(NicoNicoError.Code.CAMERA_CAMERA_RECORDING_NOT_PERMITTED, message);
    }

    @Override
    public void onSystemMessage(String message) {
        fail(NicoNicoError.Code.CAMERA_MICROPHONE_RECORDING_NOT_PERMITTED, message);
    }

    @Override
    public void onNotice(String message) {
        fail(NicoNicoError.Code.CAMERA_DEVICE_HAS_NO_CAMERA, message);
    }

    @Override
    public void onHint(String message) {
        fail(NicoNicoError.Code.CAMERA_DEVICE_HAS_NO_MIC, message);
    }

    @Override
    public void onFailureMessage(String message) {
        fail(NicoNicoError.Code.CAMERA_CAMERA_NOT_SUPPORTED, message);
    }

    @Override
    public void onStatus(String message) {
        fail(NicoNicoError.Code.CAMERA_MICROPHONE_NOT_SUPPORTED, message);
    }

    // ---- EventListener: not sent to the app

    @Override
    public void onPaused() {
    }

    @Override
    public void onSubtitle(String message) {
    }

    @Override
    public void onTitleChanged(String title) {
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onTrace(String message) {
    }

    // ---- ViewListener

    @Override
    public void onShown() {
        NicoNicoEventListener target = listener;
        if (target != null) {
            // Will and did are called back to back in one handler, so the listener sees nothing in
            // between.
            target.niconicoWillShowView();
            target.niconicoDidShowView();
        }
    }

    @Override
    public void onHidden() {
        NicoNicoEventListener target = listener;
        if (target != null) {
            target.niconicoWillHideView();
            target.niconicoDidHideView();
        }
    }

    @Override
    public void onViewSizeChanged(Rect size) {
        // Stored before notifying so that onAttached, which receives no rectangle, can report it.
        // If no size change has arrived yet, onAttached reports the empty Rect set by the field
        // initializer, 0,0,0,0.
        childViewRect = size;
        NicoNicoEventListener target = listener;
        if (target != null) {
            target.niconicoWillShowChildView(new NicoNicoViewImpl(size));
        }
    }

    @Override
    public void onAttached() {
        NicoNicoEventListener target = listener;
        if (target != null) {
            target.niconicoDidShowChildView(new NicoNicoViewImpl(childViewRect));
        }
    }

    @Override
    public void onLayoutChanged(Rect size) {
        NicoNicoEventListener target = listener;
        if (target != null) {
            // This handler and onDetached form the hide pair matching the show pair above.
            target.niconicoWillHideChildView();
        }
    }

    @Override
    public void onDetached() {
        NicoNicoEventListener target = listener;
        if (target != null) {
            target.niconicoDidHideChildView();
        }
    }
}
