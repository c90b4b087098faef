/*
 * Runs one live broadcast. The constructor wires camera frames through a screen capturer into the
 * video encoder and the audio mixer into the audio encoder, both feeding one publisher, and it
 * sets up the comment channel, server clock and statistics poller. Progress is an int from
 * PublishState held in state and changed only through changeState, which also cancels any pending
 * retry wait. The public methods start, pause, restart and stop the broadcast and control camera,
 * mic and comment display. Helper tasks in this package call back into the session, and some of
 * them lock on it too.
 */
package jp.solveren.android.sdk.publish;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import jp.solveren.android.sdk.client.api.model.EncodingConfig;
import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.client.api.model.CommentServerInfo;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.backend.base.LiveSession;
import jp.solveren.android.sdk.player.model.PublishPreferences;
import jp.solveren.android.sdk.util.StringUtil;
import jp.solveren.android.sdk.domain.comment.BackStagePassCommentData;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.comment.CommentReceiver;
import jp.solveren.android.sdk.domain.comment.CommentReceiverListener;
import jp.solveren.android.sdk.domain.capture.AudioController;
import jp.solveren.android.sdk.domain.capture.AudioLevelMonitor;
import jp.solveren.android.sdk.domain.capture.CameraController;
import jp.solveren.android.sdk.domain.capture.CameraPreviewer;
import jp.solveren.android.sdk.domain.capture.CaptureSettings;
import jp.solveren.android.sdk.domain.request.AudioRecorderException;
import jp.solveren.android.sdk.domain.encoder.AudioEncoder;
import jp.solveren.android.sdk.domain.encoder.AudioEncoderImpl;
import jp.solveren.android.sdk.domain.encoder.Muxer;
import jp.solveren.android.sdk.domain.encoder.VideoEncoder;
import jp.solveren.android.sdk.domain.message.ErrorMessages;
import jp.solveren.android.sdk.domain.media.CaptureSource;
import jp.solveren.android.sdk.domain.capture.ScreenCapturer;
import jp.solveren.android.sdk.domain.media.VideoRenderer;
import jp.solveren.android.sdk.domain.media.VolumeControl;
import jp.solveren.android.sdk.domain.media.VolumeControlImpl;
import jp.solveren.android.sdk.domain.publisher.Publisher;
import jp.solveren.android.sdk.domain.publisher.PublisherImpl;
import jp.solveren.android.sdk.domain.task.TaskImpl;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;
import jp.solveren.android.sdk.infrastructure.capture.CaptureMode;

public class PublishSession2 {

    static final String TAG = PublishSession2.class.getSimpleName();
    /**
     * When enabled, startRenderCapture leaves the capture mode unchanged.
     */
    private final Toggle captureGate;
    final Activity activity;
    final LiveSession broadcastInfo;
    /**
     * Supplies the URL, the stream key and the max bitrate; the bitrate helpers read it again on
     * each call.
     */
    EncodingConfig encodingConfig;
    final String liveId;
    final PublishListener listener;
    final CommentChannel commentChannel;
    final ConnectivityManager connectivityManager;
    final StatusPoller statisticsReporter;
    final AudioEncoder audioEncoder;
    final VideoRenderer videoRenderer;
    final CameraController camera;
    final Muxer muxer;
    private final AudioController microphone;
    private final Publisher publisher = new PublisherImpl();
    private final CommentServerInfo videoSource;
    final CommentReceiverListener renderer;
    final Timeline timeSync;
    private final VolumeControl volumeControl;
    /**
     * Starts at -1; ExpiryChecker.isFresh compares incoming comments against it.
     */
    long startTime = -1L;
    /**
     * Computed once in the constructor and passed to publisher.connect; setBitrateLevel does not
     * change it.
     */
    int totalBitrate;
    /**
     * The pending retry wait: every changeState cancels and clears it, and RetryWaitTask clears it
     * itself when it finishes.
     */
    AsyncTask<Void, Void, Void> retryTask = null;
    /**
     * Set by scheduleRetry and read by isFirstAttempt.
     */
    boolean retryScheduled = false;
    /**
     * Guards onCameraStarted: the first change to PUBLISHING reports it and sets this flag, and a
     * stop or a second pause in a row clears it.
     */
    boolean cameraErrorShown = false;
    /**
     * Holds one of the PublishState constants and starts at IDLE.
     */
    int state = PublishState.IDLE;
    ProgramInfo program;
    /**
     * 最大ビットレート
     */
    private NicoNico.PublishQuality bitrateLevel;

    public PublishSession2(Activity activity, LiveSession broadcastInfo,
                         ProgramInfo publishInfo, CommentServerInfo videoSource,
                         EncodingConfig encodingConfig,
                         PublishListener listener,
                         CaptureSettings cameraConfiguration, boolean disableArchiveCommentRenderer,
                         boolean holdsNetworkPermission, Toggle captureGate) {
        this.activity = activity;
        this.broadcastInfo = broadcastInfo;
        liveId = publishInfo.getLiveId();
        program = publishInfo;
        this.videoSource = videoSource;
        this.encodingConfig = encodingConfig;
        this.listener = listener;
        this.captureGate = captureGate;
        // Without the network-state permission no ConnectivityManager is kept, and RetryWaitTask
        // then treats the network as up and resumes at once.
        if (holdsNetworkPermission) {
            connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        } else {
            Logger.postReleaseWarn("Lack of android.permission.ACCESS_NETWORK_STATE will result in inefficient retry process and lower publishing max bitrate");
            connectivityManager = null;
        }
        // startPublish passes the total bitrate to publisher.connect. It must be set after
        // encodingConfig, which getTotalBitrate reads.
        totalBitrate = getTotalBitrate();
        timeSync = new ServerClock(publishInfo);
        timeSync.setTimeListener(new TimerTickListener(this));
        statisticsReporter = new PollingController(broadcastInfo, liveId);
        statisticsReporter.setListener(new TimerSyncListener(this));
        commentChannel = new HeartbeatController(videoSource);

        // A comment receiver is made only when comment rendering is enabled. Otherwise any existing
        // singleton instance is released and renderer stays null, so every later use of renderer
        // checks for null.
        if (broadcastInfo.getLiveConfig().isRenderingCommentsEnabled()) {
            // Archive comments need both the live config to ask for them and the caller not to
            // disable them.
            final boolean archiveAllowed = broadcastInfo.getLiveConfig().shouldGenerateDummyComments() && !disableArchiveCommentRenderer;
            renderer = CommentReceiver.create(archiveAllowed, new RenderStopCallback(this, listener, activity));
            commentChannel.setListener(renderer);
        } else {
            if (CommentReceiver.getInstance() != null) CommentReceiver.getInstance().release();
            renderer = null;
        }

        commentChannel.setListener(new PublishEventListener(this));

        final PublishPreferences playback = broadcastInfo.getSettings().getPublishSettings();
        bitrateLevel = playback.getQuality();

        // The mic starts with the gain from the saved publish settings; setMicGain changes it
        // later.
        microphone = new AudioLevelMonitor(activity, playback.getMicGain());
        // The audio bitrate depends only on the total bitrate, so it can be computed here
        // regardless of bitrateLevel.
        audioEncoder = new AudioEncoderImpl(calculateAudioBitrate(), new AudioEncoderErrorListener(this));
        // The mixer's output (app sound and mic) is the broadcast's audio.
        final VolumeControlImpl mixerReceiver = new VolumeControlImpl();
        volumeControl = mixerReceiver;

        // Camera failures during capture go to CameraCaptureFailureListener, separate from the
        // start failures that CameraStartTask reports.
        camera = new CameraPreviewer(activity, cameraConfiguration,
                new CameraCaptureFailureListener(this, listener, activity));
        videoRenderer = new ScreenCapturer(CaptureSource.DEFAULT, new ErrorForwarder(this));
        // Camera frames go into the screen capturer, which in turn feeds the muxer below.
        camera.setFrameReceiver(videoRenderer);

        // Frames flow renderer → muxer, and volume control feeds the audio encoder. Both encoders
        // send to the publisher's outputs.
        muxer = new VideoEncoder(new VideoEncoderErrorListener(this));
        muxer.setVideoOutput(publisher.getVideoOutput());
        volumeControl.setAudioEncoder(audioEncoder);
        audioEncoder.setAudioOutput(publisher.getAudioOutput());
        // Hands the mixer to the static AudioSystem hook so that audio from outside this class
        // reaches it.
        AudioSystem.setAudioMixerReceiver(mixerReceiver);
        videoRenderer.setFrameReceiver(muxer);

        if (playback.isCameraOn()) {
            // The camera starts only when the saved settings have it on; the null callback means
            // no result is passed back.
            startCamera(null);
        }

        // Timers start last, because their listeners read commentChannel, renderer and timeSync,
        // which must already be built.
        timeSync.start();
        statisticsReporter.start();
    }

    /**
     * Returns the configured max bitrate, or 384 × 1024 = 393216 when it is 0; this value also
     * decides isHighQualityDevice.
     */
    final int getTotalBitrate() {
        if (encodingConfig.getMaxBitrate() != 0) {
            return encodingConfig.getMaxBitrate();
        } else {
            return 384 * 1024;
        }
    }

    /**
     * Two steps of 64000 on a high-capacity total, otherwise two of 32000: the default 393216
     * total gives 64000, and a 1048576 total gives 128000.
     */
    private int calculateAudioBitrate() {
        final int STEP = isHighQualityDevice() ? 64000 : 32000;
        final int audioBitrate = 2 * STEP;
        Logger.d(TAG, StringUtil.format("audio bitrate:%d", audioBitrate));
        return audioBitrate;
    }

    /**
     * Subtracts from the total the audio bitrate and one step for each quality level below the
     * last. At the default total of 393216 (step 32768), the last level gives 393216 − 64000 =
     * 329216 and the level before it gives 296448.
     */
    final int calculateVideoBitrate() {
        final int STEP = isHighQualityDevice() ? 128 * 1024 : 32 * 1024;
        final int bitrateOffset = STEP * (NicoNico.PublishQuality.values().length - (1 + bitrateLevel.ordinal()));
        int bitrate = getTotalBitrate() - calculateAudioBitrate() - bitrateOffset;
        Logger.d(TAG, StringUtil.format("video bitrate:%d", bitrate));
        return bitrate;
    }

    /**
     * High capacity means a total of at least 786 × 1024 = 804864, so the default 393216 falls
     * below it.
     */
    private boolean isHighQualityDevice() {
        final int capability = 786 * 1024;
        return getTotalBitrate() >= capability;
    }

    /**
     * Every transition, even to the same state, first cancels the pending retry wait, so
     * RetryWaitTask cannot act on a RETRY_WAIT that has been left.
     */
    synchronized void changeState(int state) {
        if (retryTask != null) {
            retryTask.cancel(true);
            retryTask = null;
        }

        switch (state) {
            case PublishState.PUBLISHING:
                if (!cameraErrorShown) {
                    listener.onCameraStarted();
                    cameraErrorShown = true;
                }
                break;

            case PublishState.PAUSED:
                // Only a PAUSED to PAUSED change clears the flag, so a single pause followed by a
                // resume does not fire onCameraStarted again.
                if (this.state == PublishState.PAUSED) {
                    cameraErrorShown = false;
                }
                break;

            case PublishState.STOPPING:
            case PublishState.STOPPED:
                cameraErrorShown = false;
                break;

        }

        this.state = state;
    }

    /**
     * Moves to RETRY_WAIT, which cancels any earlier wait, and marks for isFirstAttempt that a
     * retry has happened. It then stops the renderer and starts a RetryWaitTask for delay ms.
     * RetryWaitTask calls this again with 1000 while the network is down.
     */
    synchronized void scheduleRetry(long delay) {
        Logger.d(TAG, StringUtil.format("Start waiting retry for %d msec", delay));
        changeState(PublishState.RETRY_WAIT);
        retryScheduled = true;
        videoRenderer.stop();
        retryTask = new RetryWaitTask(this, delay);
        retryTask.execute();
    }

    /**
     * The error handling runs on a new thread rather than on the caller's thread.
     */
    void handleInternalError(ErrorCode.ChatMessage error) {
        new Thread(new InternalErrorTask(this, error)).start();
    }

    /**
     * Fetches the broadcast list; ConnectionCallback gets the result along with whether the check
     * came from a retry.
     */
    void checkPublishStatus(boolean comeFromRetryTask) {
        new FetchListTask(broadcastInfo, new TaskImpl<>(broadcastInfo), liveId,
                new ConnectionCallback(this, comeFromRetryTask)).execute();
    }

    /**
     * 録画と配信を開始する。
     */
    boolean startPublish(boolean comeFromRetryTask) {
        // Starting is allowed only from IDLE, STANDBY or RETRY_WAIT; in any other state nothing
        // happens and false is returned.
        boolean send = state == PublishState.IDLE
                || state == PublishState.STANDBY || state == PublishState.RETRY_WAIT;
        if (send) {
            changeState(PublishState.STARTING);

            // Connects with the total bitrate fixed in the constructor; RtmpConnectionListener
            // handles the outcome and is told whether this is a retry.
            publisher.connect(encodingConfig.getUrl(), encodingConfig.getStreamKey(), totalBitrate,
                    new RtmpConnectionListener(this, comeFromRetryTask));

            // onPublishStarting is reported only for a start the caller asked for, not for a retry.
            if (!comeFromRetryTask) {
                listener.onPublishStarting();
            }
        }

        return send;
    }

    /**
     * Stops the pipeline from the frame source down to the publisher, then drops the comment
     * connection and any rendered comments. With resume true, the clock, mic and camera keep
     * running and the poller only pauses. With false, everything is torn down, the camera stop is
     * posted to the UI thread, and the state becomes STOPPED before onPublishFinished.
     */
    void stopPublish(boolean resume) {
        videoRenderer.stop();

        muxer.stop();
        audioEncoder.stop();
        publisher.stop();
        commentChannel.disconnect();

        if (renderer != null) {
            renderer.clearIfRunning();
        }

        if (resume) {
            // Polling pauses and resumes with the next connect; stop would end it for good.
            statisticsReporter.pause();
        } else {
            videoRenderer.stopRender();

            statisticsReporter.stop();
            timeSync.stop();
            microphone.stop();

            activity.runOnUiThread(new CaptureStopTask(this));
            changeState(PublishState.STOPPED);

            listener.onPublishFinished();
        }
    }

    /**
     * 録画と配信を開始する。
     */
    public final synchronized boolean startPublishing() {
        // Runs under the session's lock and counts as a caller's start, so onPublishStarting is
        // reported.
        return startPublish(false);
    }

    /**
     * Posts a CameraStartTask to the UI thread; its result reaches resultCallback when one is
     * given.
     */
    public final void startCamera(CameraCallback resultCallback) {
        activity.runOnUiThread(new CameraStartTask(this, resultCallback));
    }

    public final void setMicGain(float volume) {
        microphone.setGain(volume);
    }

    /**
     * Converts edges to origin and size: (10, 20, 110, 220) becomes x 10, y 20, width 100, height
     * 200. Without a renderer nothing happens.
     */
    public final void setRenderArea(int left, int top, int right, int bottom) {
        if (renderer != null) {
            renderer.setPlayerRect(left, top, right - left, bottom - top);
        }
    }

    /**
     * 最大ビットレートを設定する。
     */
    public final void setBitrateLevel(NicoNico.PublishQuality bitrateLevel) {
        // The field is stored first because calculateVideoBitrate reads it; both encoders then get
        // rates recomputed from the same total.
        this.bitrateLevel = bitrateLevel;
        muxer.setVideoBitrate(calculateVideoBitrate());
        audioEncoder.setAudioBitrate(calculateAudioBitrate());
    }

    /**
     * Posts CameraStopTask to the UI thread. Its callback always receives true.
     */
    public final void stopCamera(CameraCallback resultCallback) {
        activity.runOnUiThread(new CameraStopTask(this, resultCallback));
    }

    /**
     * 配信を一時停止する。
     */
    public final synchronized boolean pausePublishing() {
        // Pausing is allowed from PUBLISHING, STARTING or RETRY_WAIT. The change to PAUSED also
        // cancels a pending retry, and stopPublish(true) leaves the clock, mic and camera running.
        boolean pause =
                state == PublishState.PUBLISHING
                        || state == PublishState.STARTING || state == PublishState.RETRY_WAIT;

        if (pause) {
            changeState(PublishState.PAUSED);
            stopPublish(true);
        }

        return pause;
    }

    /**
     * Clamps the value to 0.0–1.0 before applying it, e.g. 1.5 becomes 1.0 and -0.2 becomes 0.0.
     */
    public final void setMixerVolume(float volume) {
        if (volumeControl != null) {
            if (volume < 0.0f) volume = 0.0f;
            else if (volume > 1.0f) volume = 1.0f;
            volumeControl.setVolume(volume);
        }
    }

    /**
     * The check and the move to STOPPING happen under the lock, so only one caller proceeds. The
     * end command then runs outside the lock, and StreamEndListener handles its result.
     */
    public final boolean stopPublishing() {
        synchronized (this) {
            if (state == PublishState.STOPPING || state == PublishState.STOPPED) {
                return false;
            }

            changeState(PublishState.STOPPING);
        }

        new CommandTask(broadcastInfo, new TaskImpl<>(broadcastInfo), new StreamEndListener(this)).execute();
        return true;
    }

    /**
     * PUBLISHING or RETRY_WAIT moves to RESUMING and stops in resumable mode. STANDBY starts as a
     * retry, so onPublishStarting is not reported. PAUSED only moves to RESUMING, and any other
     * state returns false.
     */
    public final synchronized boolean restartPublishing() {
        boolean active = true;

        if (state == PublishState.PUBLISHING || state == PublishState.RETRY_WAIT) {
            changeState(PublishState.RESUMING);
            stopPublish(true);
        } else if (state == PublishState.STANDBY) {
            active = startPublish(true);
        } else if (state == PublishState.PAUSED) {
            changeState(PublishState.RESUMING);
        } else {
            active = false;
        }

        return active;
    }

    public final NicoNico.PublishQuality getBitrateLevel() {
        return bitrateLevel;
    }

    public final long getElapsedTime() {
        return timeSync.getElapsedTime();
    }

    public final long getRemainingTime() {
        return timeSync.getRemainingTime();
    }

    /**
     * Prefers the poller's latest statistics and falls back to the program's own when the poller
     * returns null.
     */
    public final ProgramStatistics getStreamInfo() {
        ProgramStatistics streamInfo = statisticsReporter.getStatistics();
        if (streamInfo == null) {
            streamInfo = program.getStatistics();
        }

        return streamInfo;
    }

    public final ProgramInfo getProgram() {
        return program;
    }

    /**
     * Changes the capture mode only while captureGate is disabled.
     */
    public final void startRenderCapture() {
        if (!captureGate.isEnabled()) {
            videoRenderer.setCaptureMode(CaptureMode.RENDER_ON_SCREEN_AND_CAPTURED_FRAME);
        }
    }

    public final void stopRendering() {
        videoRenderer.stopRender();
    }

    public final boolean isRendering() {
        return videoRenderer.isRendering();
    }

    /**
     * Returns true only if the mic started. When capture is not allowed, it returns false without
     * acting. A recorder failure pauses the broadcast, calls flush on the shared singleton and
     * reports a localized message through onMicStartFailed.
     */
    public final boolean startMicCapture() {
        if (NicoNico.getInstance().isCapturable()) {
            try {
                microphone.start();
                return true;
            } catch (AudioRecorderException e) {
                changeState(PublishState.PAUSED);
                stopPublish(true);
                NicoNico.getInstance().flush();
                listener.onMicStartFailed(ErrorMessages.getMessage(activity.getResources(), e.getErrorCode()));
            }
        }

        return false;
    }

    public final void stopMicCapture() {
        if (NicoNico.getInstance().isCapturable()) {
            microphone.stop();
        }
    }

    public final void showComments() {
        if (renderer != null) {
            renderer.setCommentsVisible(true);
        }
    }

    public final void hideComments() {
        if (renderer != null) {
            renderer.setCommentsVisible(false);
        }
    }

    /**
     * Returns null when comment rendering is disabled.
     */
    public final Rect getCaptureArea() {
        return renderer != null ? renderer.getCommentRect() : null;
    }

    /**
     * Falls back to 0.2 when there is no volume control.
     */
    public final float getMixerVolume() {
        return volumeControl != null ? volumeControl.getVolume() : 0.2f;
    }

    /**
     * Every state except IDLE and STOPPED counts as active, including STOPPING and PAUSED.
     */
    public final boolean isActive() {
        return state != PublishState.IDLE && state != PublishState.STOPPED;
    }

    /**
     * STANDBY, PAUSED and IDLE count here; RESUMING and RETRY_WAIT do not.
     */
    public final boolean isPausedOrIdle() {
        return state == PublishState.STANDBY || state == PublishState.PAUSED
                || state == PublishState.IDLE;
    }

    /**
     * STARTING counts as publishing too.
     */
    public final boolean isPublishing() {
        return state == PublishState.PUBLISHING || state == PublishState.STARTING;
    }

    /**
     * Only STOPPED counts as ended, so during STOPPING CameraStartTask may still start the camera.
     */
    public final boolean isNotEnded() {
        return state != PublishState.STOPPED;
    }

    /**
     * 待機中
     */
    public final boolean isStandby() {
        return state == PublishState.STANDBY;
    }

    public final void stopTimeSync() {
        if (timeSync != null) {
            timeSync.stop();
        }
    }

    /**
     * The first connection retry of the session waits less than the later ones.
     */
    static boolean isFirstAttempt(PublishSession2 session) {
        return !session.retryScheduled;
    }

    /**
     * Fetches the program again unless the session is stopping or stopped, and
     * ProgramRefreshListener handles the result. The clock listener calls this on every tick once
     * the remaining time reaches zero.
     */
    final synchronized void refreshProgram() {
        if (state != PublishState.STOPPING && state != PublishState.STOPPED) {
            new FetchByIdTask(broadcastInfo, new TaskImpl<>(broadcastInfo),
                    liveId, new ProgramRefreshListener(this)).execute();
        }
    }

    /**
     * Callbacks to the app, made from whichever thread reports the event: for example the UI
     * thread for camera start results and a separate thread for internal errors.
     */
    public interface PublishListener {
        void onPublishStarted();

        void onPublishFinished();

        void onPublishStarting();

        void onCameraStarted();

        void onWarning(String message);

        void onCameraStartFailed(String message);

        void onCommentRenderStopped(String message);

        void onBroadcasterComment(Comment postData, long delay);

        void onCameraCaptureFailed(String message);

        void onStopPublishingFailed(String message);

        void onTimeUpdate(long elapsed, long remaining);

        void onStateChanged(boolean active);

        void onStatisticsUpdated(ProgramStatistics publicStatus);

        void onMicStartFailed(String message);

        void onBackStagePassCommentWhileDisconnected(BackStagePassCommentData postData);

        void onBackStagePassComment(BackStagePassCommentData postData);

        void onBroadcasterCommentWhileDisconnected(Comment userCommentData);

        void onComment(Comment comment);

        void onCommentWhileDisconnected(Comment value);

        /**
         * shouldStopStreaming receives InternalErrorTask's shouldNotify, which its constructor
         * sets to true.
         */
        void onInternalError(ErrorCode.ChatMessage error, String message, boolean shouldStopStreaming);
    }

    public interface CameraCallback {
        void onResult(boolean success);
    }

    /**
     * Plain int constants 1 to 9 rather than an enum; getValues returns a copy of all nine, so
     * callers cannot change the stored array.
     */
    static final class PublishState {
        public static final int IDLE = 1;
        public static final int STARTING = 2;
        public static final int PUBLISHING = 3;
        public static final int PAUSED = 4;
        public static final int RESUMING = 5;
        public static final int STANDBY = 6;
        public static final int RETRY_WAIT = 7;
        public static final int STOPPING = 8;
        public static final int STOPPED = 9;
        private static final int[] VALUES;

        static {
            VALUES = new int[]{PublishState.IDLE, PublishState.STARTING, PublishState.PUBLISHING, PublishState.PAUSED, PublishState.RESUMING, PublishState.STANDBY,
                    PublishState.RETRY_WAIT, PublishState.STOPPING,
                    PublishState.STOPPED};
        }

        public static int[] getValues() {
            return VALUES.clone();
        }

        protected PublishState() {
        }
    }
}
