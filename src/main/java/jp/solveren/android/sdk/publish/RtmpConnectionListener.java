/*
 * Reacts to RTMP publisher events and drives the publish session's state machine, holding the
 * session's monitor for every state read or change. A connect while STARTING starts encoding,
 * capture and the comment channel and moves to PUBLISHING. Status reports while publishing mark
 * the link healthy or busy, or schedule a retry; connection and publish errors retry, pause, or
 * ask the session to check the publish status; a stopped connection moves a PAUSED or RESUMING
 * session to STANDBY. The retryOnFailure flag decides the CONNECT_FAILED path.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.player.model.PublishPreferences;
import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.domain.encoder.VideoSettings;
import jp.solveren.android.sdk.domain.publisher.RtmpPublisher;
import jp.solveren.android.sdk.domain.publisher.exception.LivePublishConnectionException;
import jp.solveren.android.sdk.domain.publisher.exception.LivePublishStartException;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;

final class RtmpConnectionListener implements RtmpPublisher.Listener {
    
    private final PublishSession2 controller;
    
    private final boolean retryOnFailure;
    
    RtmpConnectionListener(final PublishSession2 controller, final boolean retryOnFailure) {
        this.controller = controller;
        this.retryOnFailure = retryOnFailure;
    }
    
    @Override
    public final void onConnect() {
        Logger.d(PublishSession2.TAG, "onConnect");
        
        synchronized (controller) {
            if (controller.state == PublishSession2.PublishState.STARTING) {
                
                // High-resolution screen capture gives 384, otherwise 288; the same value goes to
                // the muxer settings and to the video renderer.
                final int resolution = ScreenGrabberService.isHighResolution()
                        ? 384 : 288;
                controller.muxer.setVideoSettings(
                        new VideoSettings(resolution, controller.calculateVideoBitrate()));
                controller.audioEncoder.start();
                controller.videoRenderer.start(resolution);
                final PublishPreferences audioPlayback = controller.broadcastInfo.getSettings().getPublishSettings();
                
                controller.statisticsReporter.resume();
                
                // When retryScheduled is set, render and mic capture are skipped; only the
                // encoders, renderer and statistics are restarted.
                if (!controller.retryScheduled) {
                    controller.startRenderCapture();
                    // マイク取得
                    if (audioPlayback.isMicOn()) {
                        // If the mic cannot be acquired the method returns with the state still
                        // STARTING: the comment channel is not connected, no start time is set and
                        // the listener is not told publishing began.
                        if (!controller.startMicCapture()) {
                            Logger.w(PublishSession2.TAG, "mic acquisition failed.");
                            return;
                        }
                    }
                }
                
                if (controller.renderer != null) {
                    controller.renderer.applyPlayerRect();
                    controller.renderer.setCommentsVisible(NicoNico.getInstance().isSupported());
                }
                
                // 接続成功
                controller.commentChannel.connect();
                // startTime is the synced elapsed program time at connect, and the renderer, when
                // present, receives it as its last time.
                controller.startTime = controller.timeSync.getElapsedTime();
                if (controller.renderer != null) {
                    controller.renderer.setLastTime(controller.startTime);
                }
                
                // 配信状態遷移
                controller.changeState(PublishSession2.PublishState.PUBLISHING);
                // 配信開始通知
                controller.listener.onPublishStarted();
            }
        }
    }
    
    @Override
    public final void onStatusChanged(final RtmpPublisher.Status status) {
        Logger.d(PublishSession2.TAG,
                StringUtil.format("onRtmpConnectionStatusChanged: " + status.name()));
        
        synchronized (controller) {
            if (controller.state == PublishSession2.PublishState.PUBLISHING
                    || controller.state == PublishSession2.PublishState.RETRY_WAIT) {
                // Statuses are mapped through EnumSwitchMaps.connectionStatus; a status without an
                // entry there reads 0 and does nothing.
                switch (EnumSwitchMaps.connectionStatus[status.ordinal()]) {
                    case 1:
                        controller.videoRenderer.onConnectionOk();
                        // OK while RETRY_WAIT ends the retry: the state returns to PUBLISHING and
                        // onPublishStarted is sent again, so listeners can receive it more than
                        // once per session.
                        if (controller.state == PublishSession2.PublishState.RETRY_WAIT) {
                            // リトライ待ちから配信中へ戻す
                            controller.changeState(PublishSession2.PublishState.PUBLISHING);
                            controller.listener.onPublishStarted();
                        }
                        break;
                    
                    case 2:
                        controller.videoRenderer.onConnectionBusy();
                        break;
                    
                    case 3:
                        // 初回は1秒後、それ以外は5秒後に揺らぎを加えてリトライ
                        final long retryDelay = PublishSession2.isFirstAttempt(controller)
                                ? 1000L : 5000L
                                + Math.round(Math.random() * 1000.0);
                        // By operator precedence the jitter belongs only to the second branch: the
                        // first attempt waits exactly 1000 ms, later attempts 5000 ms plus 0 to
                        // 1000 ms, for example 5000 + round(0.42 * 1000) = 5420 ms.
                        controller.scheduleRetry(retryDelay);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    
    @Override
    public final void onConnectionError(final LivePublishConnectionException exception) {
        Logger.postReleaseWarn(exception.getMessage(), exception);
        
        synchronized (controller) {
            if (controller.state == PublishSession2.PublishState.STARTING) {
                // 初回は1秒後、それ以外は5秒後に揺らぎを加えてリトライ
                final long retryDelay = PublishSession2.isFirstAttempt(controller)
                        ? 1000L : 5000L
                        + Math.round(Math.random() * 1000.0);
                // Same delay rule as onStatusChanged; connection errors in any state other than
                // STARTING are only logged.
                controller.scheduleRetry(retryDelay);
            }
        }
    }
    
    @Override
    public final void onPublishError(final LivePublishStartException error) {
        Logger.postReleaseWarn(error.getMessage(), error);
        
        synchronized (controller) {
            // Kinds are mapped through EnumSwitchMaps.publishError by value minus 1; unmapped
            // kinds do nothing.
            switch (EnumSwitchMaps.publishError[error.getKind() - 1]) {
                case 1:
                    if (controller.state == PublishSession2.PublishState.STARTING) {
                        // With retryOnFailure the session pauses, stops with true and warns;
                        // without it the session is asked to check the publish status instead.
                        if (retryOnFailure) {
                            controller.changeState(PublishSession2.PublishState.PAUSED);
                            controller.stopPublish(true);
                            // 接続エラー発生のwarning
                            controller.listener.onWarning(
                                    controller.activity
                                            .getString(R.string.niconico_sdk_prefix_publish_event_sdkpublishcontroller_connection_error));
                        } else {
                            controller.checkPublishStatus(retryOnFailure);
                        }
                    }
                    break;
                case 2:
                    if (controller.state == PublishSession2.PublishState.STARTING) {
                        controller.checkPublishStatus(retryOnFailure);
                    }
                    break;
                case 3:
                    if (controller.state == PublishSession2.PublishState.STARTING
                            || controller.state == PublishSession2.PublishState.PUBLISHING
                            || controller.state == PublishSession2.PublishState.RETRY_WAIT) {
                        // A lost stream retries with no delay in any of the three active states,
                        // unlike the delayed retries for connection errors.
                        controller.scheduleRetry(0L);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    public final void onConnectionStop() {
        Logger.d(PublishSession2.TAG, "onConnectionStop");
        
        synchronized (controller) {
            // Only PAUSED (branch 1) and RESUMING (branch 2) react; a stop in any other state
            // leaves the session unchanged.
            switch (EnumSwitchMaps.publishState[controller.state - 1]) {
                case 1: {
                    controller.changeState(PublishSession2.PublishState.STANDBY);
                    controller.listener.onStateChanged(false);
                    break;
                }
                case 2: {
                    controller.changeState(PublishSession2.PublishState.STANDBY);
                    // カメラエラーが起きてる場合は復帰しない
                    if (!controller.cameraErrorShown) {
                        controller.listener.onStateChanged(true);
                    }
                    // RESUMING restarts publishing with retry enabled even when a camera error
                    // suppressed the onStateChanged notification.
                    controller.startPublish(true);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
