package jp.solveren.android.sdk.publish;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;

import java.util.List;

import jp.solveren.android.sdk.client.api.live.ErrorInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.player.model.StreamInfo;
import jp.solveren.android.sdk.domain.ApiClient;
import jp.solveren.android.sdk.domain.comment.BackStagePassCommentData;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.settings.ServiceConfig;
import jp.solveren.android.sdk.domain.settings.live.LiveDurationPolicy;
import jp.solveren.android.sdk.domain.settings.live.LiveInfoSource;
import jp.solveren.android.sdk.domain.capture.CaptureSettings;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.capture.CaptureSize;
import jp.solveren.android.sdk.infrastructure.capture.CompositionLayoutConfig;

/**
 * SDKの機能を提供するNicoNicoインスタンスの基底クラスです.
 *
 * <p>
 * ファクトリメソッドの initialize2() にてインスタンスを生成します.
 * </p>
 */
public abstract class NicoNico {
    private static final String TAG = NicoNico.class.getSimpleName();

    /**
     * Held only by initialize2. getInstance and reset read and write instance without taking it.
     */
    private static final Object LOCK = new Object();
    /**
     * Sentinel returned until initialize2 succeeds. instance is never null, and identity with this
     * object means initialization has not happened.
     */
    private static final NicoNico DISABLED_INSTANCE = new NullNicoNico();

    private static NicoNico instance = DISABLED_INSTANCE;

    /**
     * Returns an instance.
     */
    public static NicoNico getInstance() {
        // Compares by identity, so only the shared sentinel triggers the warning. A separately
        // created NullNicoNico would not.
        if (instance == DISABLED_INSTANCE) {
            Logger.postReleaseWarn("Using dysfunctional NicoNico instance as NicoNico#initialize(Activity, String, String, NicoNicoFeatures) has not been called yet.");
        }

        return instance;
    }

    /**
     * Only swaps the sentinel back. Nothing is called on the replaced instance, and the next
     * initialize2 call creates a new PublishSession.
     */
    public static void reset() {
        instance = DISABLED_INSTANCE;
    }

    /**
     * NicoNico SDK for Andoidのバージョンを返します.
     *
     * @return バージョン名
     */
    public static String getVersion() {
        return "1.17";
    }

    /**
     * NicoNicoインスタンスを生成・初期化します.
     *
     * @param activity      入力したアクティビティ
     * @param handler       ハンドラー
     * @param streamInfo    APIクライアントに渡す情報
     * @param eventListener イベントリスナー
     * @param stateListener 状態リスナー
     * @param viewListener  Viewリスナー
     * @return 現在のNicoNicoインスタンス. 初期化できなかった場合は初期化前のインスタンス
     */
    public static NicoNico initialize2(Activity activity, Handler handler, StreamInfo streamInfo,
                                       EventListener eventListener, StateListener stateListener,
                                       ViewListener viewListener) {
        // The lock makes the check and the assignment one step, so concurrent calls create at most
        // one PublishSession.
        synchronized (LOCK) {
            // Below API level 16 nothing is created and the sentinel is returned. Callers must
            // check the result rather than assume success.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Logger.postReleaseError("Initialization failed. SDK requires 16 or higher api level.");
            } else if (instance == DISABLED_INSTANCE) {
                // The ApiClient and its ServiceConfig are built only here, once per created
                // session, both from the same activity.
                ApiClient client = new ApiClient(activity, streamInfo,
                        new ServiceConfig(activity, new LiveDurationPolicy()));
                // From here on, getInstance returns this session until reset is called.
                instance = new PublishSession(activity, handler, client, eventListener, stateListener, viewListener);
            } else {
                // A repeated call keeps the existing session and ignores the new activity,
                // handler, stream info and listeners.
                Logger.postReleaseWarn("NicoNico#initialize(Activity, String, String, NicoNicoFeatures) has been called more than once.");
            }
        }

        // Returns whatever instance is current, which is the sentinel when creation did not
        // happen.
        return instance;
    }

    /**
     * ログを出力します.
     *
     * @param tag     the log name.
     * @param message the message to log.
     */
    public static void log(String tag, String message) {
        LogPrinter.print(tag, message);
    }

    public abstract void startPlayback();

    public abstract void stopPlayback();



    public abstract void setVolume(float volume);

    public abstract void setQualityLevel(int level);

    public abstract void setMargins(int top, int bottom, int left, int right);

    public abstract void setStatusListener(Handler handler, StatusListener listener);

    public abstract void setLiveId(String liveId);

    public abstract void connect(String password, ConnectListener callback);

    public abstract void setPlayerListener(PlayerListener listener);

    public abstract void setTokenProvider(LiveInfoSource extractor);

    public interface CompletionListener {
        void onCompleted();
    }

    public interface StateListener {
        void onOpened();

        void onClosed();

        void onReconnecting();

        void onReconnected();
    }

    public interface ConnectListener {
        void onConnected();

        void onConnectError(String message);
    }

    public interface PlayerListener {
        void onReady();

        void onSourceChanged(UserInfo other);
    }

    public interface StatusListener {
        void onError(ErrorCode.ChatMessage info);

        void onStateChanged(boolean isPublishing, boolean isConnected);

        void onErrorRecovered(ErrorCode.ChatMessage info);
    }

    public interface EventListener {
        void onStarted();

        void onStopped();

        void onFailure(ErrorCode.ChatMessage errorResult, String message);

        void onFailureMessage(String message);

        void onEnded();

        void onCommentReceived(Comment comment);

        void onCommentPosted(Comment comment);

        void onCommentTimed(Comment comment, long timeMillis);

        void onCommentRemoved(Comment comment);

        void onNotice(String message);

        void onWarning(String message);

        void onFatal(String message);

        void onInfo(String message);

        void onSystemMessage(String message);

        void onHint(String message);

        void onStatus(String message);

        void onProgressMessage(String message);

        void onOutput(String message);

        void onSubtitle(String message);

        void onMetadata(String message);

        void onStatsUpdated(BackStagePassCommentData statistics);

        void onStatsRefreshed(BackStagePassCommentData statistics);

        void onDebug(String message);

        void onVerbose(String message);

        void onTrace(String message);

        void onBuffering();

        void onTimeUpdate(long position, long duration);

        void onPaused();

        void onResumed();

        void onTitleChanged(String title);

        void onPlayerInfo(ErrorInfo info);
    }

    public interface ViewListener {
        public void onAttached();

        public void onDetached();

        public void onViewSizeChanged(Rect size);

        public void onLayoutChanged(Rect size);
    }

    /**
     * Plain int codes rather than an enum. ErrorListener.onError receives one of these as its int
     * argument.
     */
    public static final class ErrorType {
        public static final int CODE_UNKNOWN = 1;
        public static final int CODE_INVALID = 2;

        private static final int[] ALL_CODES = {
                CODE_UNKNOWN, CODE_INVALID,
        };

        protected ErrorType() {
        }
    }

    public abstract ErrorInfo getPlayerInfo();

    public abstract UserInfo getChannelInfo();

    public abstract ProgramInfo getLiveInfo();

    public abstract void setPlaybackRate(float rate);

    public abstract float getSpeed();

    public abstract void setSpeed(float speed);

    public abstract boolean isLive();

    public abstract boolean isTimeshift();

    public abstract void setQuality(PublishQuality quality);

    public abstract PublishQuality getQuality();

    public abstract boolean isMuted();

    public abstract void setMuted(boolean isMuted, MuteCallback callback);

    public abstract boolean setAudioEnabled(boolean mute);

    public abstract boolean setVideoEnabled(boolean mute);

    public abstract boolean isAudioMuted();

    public abstract boolean isVideoEnabled();

    public interface MuteCallback {
        void onDone();
    }

    public interface ErrorListener {
        void onError(int ch, String message);
    }

    public abstract boolean isBuffering();

    public abstract void clearCache();

    public abstract void flush();

    public abstract boolean isEnded();

    public abstract float getGain();

    public abstract float getContrast();

    public abstract float getBrightness();

    public abstract void setOffset(float f);

    public abstract void setScale(float f);

    public abstract void setLooping(boolean looping);

    public abstract Rect getBounds();

    public abstract List<Comment> getComments();

    public abstract boolean addTags(List<String> tagNameList);



    public abstract boolean isPaused();

    public abstract void setSubtitle(String subtitle);





    public abstract boolean isCapturable();

    public abstract boolean isAvailable();

    public abstract boolean isSeekable();

    public abstract boolean isFinished();

    public abstract boolean isRecordable();

    public abstract boolean isInitialized();

    public abstract void clearState();

    public abstract void saveState();

    public abstract void restoreState();

    public abstract void onResume();

    public abstract void onPause();

    public abstract String getStreamId();

    public abstract CaptureSettings getStatistics();

    public abstract int getViewerCount();

    public abstract CompositionLayoutConfig getCaptureSession();

    public abstract CaptureSize getCaptureSize();

    public abstract boolean isCapturing();

    public abstract boolean isSupported();

    public abstract boolean isCommentsEnabled();

    public abstract boolean isConnected();

    public abstract long getPosition();

    public abstract long getDuration();

    public abstract void setErrorListener(ErrorListener errorListener);

    public abstract void setBuildType(BuildType type);

    public abstract void setCaptureSession(CompositionLayoutConfig captureSession);

    public abstract float getVolume();

    public abstract void addCompletionListener(CompletionListener completionListener);

    public abstract void removeCompletionListener(CompletionListener completionListener);

    public abstract String getTitle();

    public abstract boolean isRecording();

    /**
     * ビルドタイプです
     */
    public enum BuildType {
        DEBUG, RELEASE
    }

    /**
     * 配信画質です
     */
    public enum PublishQuality {
        /**
         * Declaration order is the index used by fromIndex, so reordering the constants changes
         * which quality an index selects.
         */
        WORST, WORSE, MEDIUM, BETTER, BEST;

        /**
         * An index at or past the number of values falls back to WORST with a log: 7 gives WORST,
         * 2 gives MEDIUM. A negative index is not checked and throws
         * ArrayIndexOutOfBoundsException.
         */
        public static PublishQuality fromIndex(int index) {
            PublishQuality quality;

            if (PublishQuality.values().length <= index) {
                Logger.e(TAG, "index: " + index + " out of range of PublishQuality");
                quality = PublishQuality.WORST;
            } else {
                quality = PublishQuality.values()[index];
            }

            return quality;
        }

        /**
         * Matches the constant name exactly and case-sensitively. "BEST" resolves, while "best"
         * logs an error and falls back to WORST. Null also gives WORST.
         */
        public static PublishQuality fromName(String name) {
            PublishQuality quality = PublishQuality.WORST;

            if (name != null) {
                for (PublishQuality q : PublishQuality.values()) {
                    if (name.equals(q.toString())) {
                        return q;
                    }
                }

                Logger.e(TAG, "name: " + name + "unsupported of name of PublishQuality");

            } else {
                Logger.e(TAG, "name is null. can't resolve PublishQuality");
            }

            return quality;
        }

    }
}
