/*
 * Serves as the SDK's static entry point and the base type of its single process-wide instance.
 * That instance starts as a NullNicoNico and is replaced once, by a PublishSession that
 * initialize2 builds. initialize wraps the app credentials and Twitter keys, sets the 8-bit audio
 * flag, and packs the features into ShareFeatures. It then calls initialize2 with a main-looper
 * Handler and the shared event bridge acting as all three listeners. initialize2 holds LOCK while
 * it checks the API level and whether the instance is still the disabled one, so only the first
 * call that passes these checks creates a session. reset puts the disabled instance back, after
 * which a new session can be built.
 */
package jp.solveren.android.sdk.publish;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import jp.solveren.android.sdk.NicoNicoEventBridge;
import jp.solveren.android.sdk.NicoNicoEventListener;
import jp.solveren.android.sdk.NicoNicoFeatures;
import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.client.api.user.UserInfo;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.core.entity.app.AppConfig;
import jp.solveren.android.sdk.core.entity.app.ClientCredentials;
import jp.solveren.android.sdk.player.model.FeatureSettings;
import jp.solveren.android.sdk.domain.SdkSession;
import jp.solveren.android.sdk.domain.comment.BackStagePassCommentData;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.settings.ServiceConfig;
import jp.solveren.android.sdk.domain.settings.ShareFeatures;
import jp.solveren.android.sdk.domain.settings.live.LiveDurationPolicy;
import jp.solveren.android.sdk.domain.settings.live.LiveInfoSource;
import jp.solveren.android.sdk.domain.capture.CaptureSettings;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;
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
    /**
     * Also used by the nested PublishQuality when it logs a bad index or name.
     */
    private static final String TAG = NicoNico.class.getSimpleName();

    /**
     * Taken only by initialize2, around its read and replacement of instance.
     */
    private static final Object LOCK = new Object();
    /**
     * Created once at class load. getInstance and initialize2 compare instance with it by
     * identity, so only this object counts as not initialized, not any other NullNicoNico.
     */
    private static final NicoNico DISABLED_INSTANCE = new NullNicoNico();

    /**
     * Holds either DISABLED_INSTANCE or the PublishSession from initialize2, and is never null in
     * this class.
     */
    private static NicoNico instance = DISABLED_INSTANCE;

    /**
     * initialize が渡すリスナー. 届いたイベントを setEventListener のリスナーへ渡す.
     */
    private static final NicoNicoEventBridge EVENTS = new NicoNicoEventBridge();

    /**
     * Returns an instance.
     */
    public static NicoNico getInstance() {
        // The warning is logged on each call made before initialization. The disabled instance is
        // still returned, so callers get no-op methods and default values instead of null.
        if (instance == DISABLED_INSTANCE) {
            Logger.postReleaseWarn("Using dysfunctional NicoNico instance as NicoNico#initialize(Activity, String, String, NicoNicoFeatures) has not been called yet.");
        }

        return instance;
    }

    public static void reset() {
        // Only swaps the field, and nothing is called on the previous session here. getInstance
        // warns again until the next initialize2 builds a new SdkSession and PublishSession.
        instance = DISABLED_INSTANCE;
    }

    /**
     * NicoNico SDK for Andoidのバージョンを返します.
     *
     * @return バージョン名
     */
    public static String getVersion() {
        // Returns a fixed string and needs no initialization.
        return "1.17";
    }

    /**
     * アプリのクライアント情報と機能設定から NicoNico インスタンスを生成・初期化します.
     * イベントはメインスレッドで {@link #setEventListener(NicoNicoEventListener)} のリスナーへ届きます.
     *
     * @param activity     アクティビティ
     * @param clientId     アプリのクライアント ID
     * @param clientSecret アプリのクライアントシークレット
     * @param features     機能設定
     * @return 現在のNicoNicoインスタンス. 初期化できなかった場合は初期化前のインスタンス
     */
    public static NicoNico initialize(Activity activity, final String clientId, final String clientSecret,
                                      final NicoNicoFeatures features) {
        // Returns clientId and clientSecret exactly as passed, null included, each time it is
        // asked.
        AppConfig client = new AppConfig() {
            @Override
            public String getClientId() {
                return clientId;
            }

            @Override
            public String getClientSecret() {
                return clientSecret;
            }
        };
        // Unlike the AppConfig above, these getters ask features on every request instead of
        // copying the keys now.
        ClientCredentials twitter = new ClientCredentials() {
            @Override
            public String getConsumerKey() {
                return features.getTwitterClientId();
            }

            @Override
            public String getConsumerSecret() {
                return features.getTwitterClientSecret();
            }
        };
        // This global AudioSystem setting is made before any session exists, even when initialize2
        // then refuses to create one. The same flag also goes into ShareFeatures below.
        AudioSystem.setAudio8bitOnly(features.getAudio8bitOnly());
        // ShareFeatures takes the features by position; its getters then give them to the SDK.
        FeatureSettings featureSettings = new ShareFeatures(client, twitter, features.getMaxCapacityForLiveComments(),
                features.getEnableShareTwitter(), features.getEnableRenderingCommentsForPublish(),
                features.getShouldGenerateDummyCommentsForPublishing(),
                features.getPermittedRecordingCameraForPublishing(), features.getAvailableServiceType(),
                features.getSupportValidationPolicy(), features.getFrameworkType(), features.getAudio8bitOnly(),
                features.getProgramEndPrenoticeTime());
        // The Handler is bound to the main looper and passed on to the session. EVENTS is passed
        // as event, state and view listener, so all three kinds reach the one bridge that
        // setEventListener configures.
        return initialize2(activity, new Handler(Looper.getMainLooper()), featureSettings, EVENTS, EVENTS, EVENTS);
    }

    /**
     * initialize で作ったインスタンスのイベントを受け取るリスナーを設定します.
     *
     * @param listener イベントリスナー. null で受け取りを止めます
     */
    public static void setEventListener(NicoNicoEventListener listener) {
        // EVENTS is a single final object handed to every session that initialize creates, so the
        // listener can be set or swapped before or after initialize.
        EVENTS.setListener(listener);
    }

    /**
     * NicoNicoインスタンスを生成・初期化します.
     *
     * @param activity      入力したアクティビティ
     * @param handler       ハンドラー
     * @param featureSettings APIクライアントに渡す情報
     * @param eventListener イベントリスナー
     * @param stateListener 状態リスナー
     * @param viewListener  Viewリスナー
     * @return 現在のNicoNicoインスタンス. 初期化できなかった場合は初期化前のインスタンス
     */
    public static NicoNico initialize2(Activity activity, Handler handler, FeatureSettings featureSettings,
                                       EventListener eventListener, StateListener stateListener,
                                       ViewListener viewListener) {
        // Checking and creating under one lock means that two threads calling at once cannot both
        // build a PublishSession.
        synchronized (LOCK) {
            // Below API 16 nothing is built; the error is logged and the current instance,
            // normally the disabled one, is returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Logger.postReleaseError("Initialization failed. SDK requires 16 or higher api level.");
            } else if (instance == DISABLED_INSTANCE) {
                // The SdkSession and its ServiceConfig are built only here, once per created
                // session, both from the same activity.
                SdkSession client = new SdkSession(activity, featureSettings,
                        new ServiceConfig(activity, new LiveDurationPolicy()));
                // The session gets the same activity and handler, the new SdkSession and the three
                // listeners. From now on, getInstance returns it without a warning.
                instance = new PublishSession(activity, handler, client, eventListener, stateListener, viewListener);
            } else {
                // Repeated calls leave the existing session in place and ignore all their
                // arguments.
                Logger.postReleaseWarn("NicoNico#initialize(Activity, String, String, NicoNicoFeatures) has been called more than once.");
            }
        }

        // Read after the lock is released, so the caller gets the disabled instance when creation
        // was skipped for the API level.
        return instance;
    }

    /**
     * ログを出力します.
     *
     * @param tag     the log name.
     * @param message the message to log.
     */
    public static void log(String tag, String message) {
        // Forwards to Logger.i at info level and works whether or not a session exists.
        Logger.i(tag, message);
    }

    public abstract void startPlayback();

    public abstract void stopPlayback();



    /**
     * On the disabled instance this is ignored and getVolume stays 0.
     */
    public abstract void setVolume(float volume);

    public abstract void setQualityLevel(int level);

    public abstract void setMargins(int left, int top, int right, int bottom);

    public abstract void setStatusListener(Handler handler, StatusListener listener);

    public abstract void setLiveId(String liveId);

    public abstract void connect(String password, ConnectListener callback);

    public abstract void setPlayerListener(PlayerListener listener);

    public abstract void setTokenProvider(LiveInfoSource extractor);

    /**
     * The disabled instance ignores both addCompletionListener and removeCompletionListener, so a
     * listener registered there is never called.
     */
    public interface CompletionListener {
        void onCompleted();
    }

    /**
     * 配信エンジンの状態を受け取るリスナーです. 各メソッドを呼ぶ箇所と Unity へのメッセージは {@link EventListener} の表にあります.
     */
    public interface StateListener {
        void onOpened();

        void onClosed();

        void onReconnecting();

        void onReconnected();
    }

    /**
     * UiCallback holds a ConnectListener together with a PublishSession and posts LoginTask
     * results on that session's handler.
     */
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

    /**
     * 配信のイベントを受け取るリスナーです. {@link StateListener} と {@link ViewListener} を含め、
     * イベントごとに一つのメソッドを呼びます. 次の表は、イベントを起こす箇所、呼ぶメソッド、
     * {@link jp.solveren.android.sdk.NicoNicoEventBridge} が呼ぶ {@code NicoNicoEventListener} のメソッド
     * (Unity の NicoNico オブジェクトのメッセージ) の対応です. 「―」は Unity へ送らないことを示します.
     *
     * <pre>
     * イベント (呼ぶ箇所)                                                               メソッド                         NicoNicoEventListener
     * 番組のエンジンを作った (DefaultDialogListener)                                    StateListener.onOpened           niconicoReadyForPublishing
     * 配信を始めた/再開した (OnAirNotifyTask)                                           onStarted                        niconicoDidStartPublishing
     * 配信が止まった (OffAirNotifier)                                                   onStopped                        niconicoDidPausePublishing
     * 最初の配信中への遷移 (ReconnectingStateTask)                                      StateListener.onReconnecting     niconicoDidBeginWaitingForPublishing
     * (呼ぶ箇所なし)                                                                    StateListener.onReconnected      niconicoDidResumePublishing
     * (呼ぶ箇所なし)                                                                    StateListener.onClosed           ―
     * 配信を終えた (PublishFinishedTask)                                                onEnded                          niconicoDidFinishPublishing
     * 経過時間と残り時間 (TimeUpdateTask)                                               onTimeUpdate                     niconicoDidUpdateElapsedTime
     * 番組の統計 (StatisticsTask)                                                       onPlayerInfo                     niconicoDidUpdateProgramStatistics
     * 終了前の予告 (PublishSession.notifyTimeLimit)                                     onTimeLimit                      niconicoProgramEndPrenotice
     * コメント (CommentReceivedTask)                                                    onCommentReceived                niconicoDidReceiveComment
     * 配信前のコメント (CommentWhileDisconnectedTask)                                   onCommentPosted                  niconicoDidReceiveCommentWhileDisconnected
     * 放送者コメント、表示時間つき (BroadcasterCommentTask)                             onCommentTimed                   niconicoDidReceiveBroadcasterComment
     * 放送者コメント、表示時間なし (BroadcasterCommentWhileDisconnectedTask)            onCommentRemoved                 niconicoDidReceiveBroadcasterCommentWhileDisconnected
     * バックステージパスのコメント (BackStagePassCommentTask)                           onStatsUpdated                   niconicoDidReceiveBackStagePassComment
     * 配信前のバックステージパスのコメント (BackStagePassCommentWhileDisconnectedTask)  onStatsRefreshed                 niconicoDidReceiveBackStagePassCommentWhileDisconnected
     * 内部エラーで一時停止した (InternalErrorReportTask)                                onPaused                         ―
     * 内部エラー (InternalErrorReportTask)                                              onFailure                        niconicoDidFailWithError(AUDIO_CONVERSION_FAILED: 音声エンコーダー, CAPTURE_SCREEN_CAPTURE_SUSPENSION: その他)
     * RTMP の接続エラー (WarningTask)                                                   onWarning                        niconicoDidFailWithError(PUBLISHER_START_PUBLISHING_ERROR)
     * マイクを始められない (MicStartFailedTask)                                         onFatal                          niconicoDidFailWithError(CAMERA_START_MICROPHONE_SESSION_FAIL)
     * 番組の終了に失敗した (StopPublishingFailedTask)                                   onProgressMessage                niconicoDidFailWithError(PUBLISHER_STOP_PUBLISHING_ERROR)
     * カメラを始められない (CameraStartFailedTask)                                      onOutput                         niconicoDidFailWithError(CAMERA_START_CAMERA_SESSION_FAIL)
     * カメラの撮影が止まった (CameraCaptureFailedTask)                                  onInfo                           niconicoDidFailWithError(CAMERA_CAPTURING_FAIL)
     * コメントの描画が止まった (CommentRenderStoppedTask)                               onMetadata                       niconicoDidFailWithError(PUBLISHER_STOPPED_COMMENT_RENDER_WITH_ERROR)
     * カメラもマイクもない (FeatureMissingTask)                                         onDebug                          niconicoDidFailWithError(CAMERA_NO_AVAILABLE_DEVICE)
     * カメラの権限がない (PublishSession)                                               onVerbose                        niconicoDidFailWithError(CAMERA_CAMERA_RECORDING_NOT_PERMITTED)
     * マイクの権限がない (PublishSession)                                               onSystemMessage                  niconicoDidFailWithError(CAMERA_MICROPHONE_RECORDING_NOT_PERMITTED)
     * 前面カメラがない (PublishSession)                                                 onNotice                         niconicoDidFailWithError(CAMERA_DEVICE_HAS_NO_CAMERA)
     * マイクがない (PublishSession)                                                     onHint                           niconicoDidFailWithError(CAMERA_DEVICE_HAS_NO_MIC)
     * カメラに対応していない (PublishSession)                                           onFailureMessage                 niconicoDidFailWithError(CAMERA_CAMERA_NOT_SUPPORTED)
     * マイクに対応していない (PublishSession)                                           onStatus                         niconicoDidFailWithError(CAMERA_MICROPHONE_NOT_SUPPORTED)
     * 読み上げのサンプルの文 (LiveMenuBridge)                                           onSubtitle                       ―
     * メニューのコメント入力 (LiveMenuBridge)                                           onTitleChanged                   ―
     * SDK の画面を表示した (DialogShowListener)                                         ViewListener.onShown             niconicoWillShowView, niconicoDidShowView
     * SDK の画面をすべて閉じた (DialogShowListener)                                     ViewListener.onHidden            niconicoWillHideView, niconicoDidHideView
     * ライブメニューを表示する (LiveMenuBridge, 領域つき)                               ViewListener.onViewSizeChanged   niconicoWillShowChildView
     * ライブメニューを表示した (LiveMenuBridge)                                         ViewListener.onAttached          niconicoDidShowChildView
     * ライブメニューを閉じる (LiveMenuBridge, 領域つき)                                 ViewListener.onLayoutChanged     niconicoWillHideChildView
     * ライブメニューを閉じた (LiveMenuBridge)                                           ViewListener.onDetached          niconicoDidHideChildView
     * (呼ぶ箇所なし)                                                                    onBuffering, onResumed, onTrace  ―
     * </pre>
     */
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

        void onPlayerInfo(ProgramStatistics info);

        void onTimeLimit();
    }

    /**
     * SDK の画面のイベントを受け取るリスナーです. 各メソッドを呼ぶ箇所と Unity へのメッセージは {@link EventListener} の表にあります.
     */
    public interface ViewListener {
        public void onShown();

        public void onHidden();

        public void onAttached();

        public void onDetached();

        public void onViewSizeChanged(Rect size);

        public void onLayoutChanged(Rect size);
    }

    /**
     * Integer codes passed to ErrorListener.onError; the disabled instance reports CODE_UNKNOWN.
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

    public abstract ProgramStatistics getPlayerInfo();

    public abstract UserInfo getChannelInfo();

    public abstract ProgramInfo getLiveInfo();

    public abstract void setPlaybackRate(float rate);

    /**
     * The disabled instance returns 0.2f here and ignores setSpeed.
     */
    public abstract float getSpeed();

    public abstract void setSpeed(float speed);

    public abstract boolean isLive();

    public abstract boolean isTimeshift();

    public abstract void setQuality(PublishQuality quality);

    public abstract PublishQuality getQuality();

    public abstract boolean isMuted();

    /**
     * On the disabled instance, callback.onDone runs at once on the caller's thread and the mute
     * state does not change.
     */
    public abstract void setMuted(boolean isMuted, MuteCallback callback);

    public abstract boolean setAudioEnabled(boolean mute);

    public abstract boolean setVideoEnabled(boolean mute);

    public abstract boolean isAudioMuted();

    public abstract boolean isVideoEnabled();

    public interface MuteCallback {
        void onDone();
    }

    public interface ErrorListener {
        /**
         * NullNicoNico calls this with ErrorType.CODE_UNKNOWN as ch and an empty message.
         */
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

    /**
     * The disabled instance returns a new Rect with every edge at 0.
     */
    public abstract Rect getBounds();

    /**
     * The disabled instance returns a new empty list on each call.
     */
    public abstract List<Comment> getComments();

    public abstract boolean addTags(List<String> tagNameList);



    public abstract boolean isPaused();

    public abstract void setSubtitle(String subtitle);





    public abstract boolean isCapturable();

    public abstract boolean isAvailable();

    public abstract boolean isSeekable();

    public abstract boolean isFinished();

    public abstract boolean isRecordable();

    /**
     * Returns false on the disabled instance.
     */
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

    /**
     * Both getPosition and getDuration return 0 on the disabled instance.
     */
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
         * Declared from lowest to highest, and fromIndex relies on this order, so WORST is index 0
         * and BEST is index 4.
         */
        WORST, WORSE, MEDIUM, BETTER, BEST;

        /**
         * Maps a position to a constant. For example, 2 gives MEDIUM, and 7 gives WORST after an
         * error log.
         */
        public static PublishQuality fromIndex(int index) {
            PublishQuality quality;

            // values() has five entries, so any index of 5 or more takes this fallback instead of
            // throwing.
            if (PublishQuality.values().length <= index) {
                Logger.e(TAG, "index: " + index + " out of range of PublishQuality");
                quality = PublishQuality.WORST;
            } else {
                quality = PublishQuality.values()[index];
            }

            return quality;
        }

        /**
         * Compares the name case-sensitively with each constant's toString, which here is its
         * declared name because the enum does not override it. "BEST" gives BEST, while "best"
         * logs an error and gives WORST.
         */
        public static PublishQuality fromName(String name) {
            PublishQuality quality = PublishQuality.WORST;

            // A null name gets its own log message but the same WORST result.
            if (name != null) {
                for (PublishQuality q : PublishQuality.values()) {
                    if (name.equals(q.toString())) {
                        // The first match returns at once, so a valid name is never logged.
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
