/*
 * Bridges Unity's C# calls to the SDK and sends the results back to Unity as messages. initialize
 * registers a UnityEventListener built on this wrapper and then starts the SDK on the UI thread.
 * PublishWrapper drives a publisher, and SpeakerWrapper drives comment reading. Their completion
 * callbacks send messages to the "NicoNico" GameObject, with an empty string for success or an
 * error in JSON. Enum values cross the boundary as ordinals, so the C# enums must keep the Java
 * declaration order.
 */
package jp.solveren.android.sdk.bindings.unity;

import android.app.Activity;
import android.graphics.Rect;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import jp.solveren.android.sdk.NicoNicoCamera;
import jp.solveren.android.sdk.NicoNicoCameraImpl;
import jp.solveren.android.sdk.NicoNicoError;
import jp.solveren.android.sdk.NicoNicoPublisher;
import jp.solveren.android.sdk.NicoNicoPublisherCameraMode;
import jp.solveren.android.sdk.NicoNicoPublisherQuality;
import jp.solveren.android.sdk.NicoNicoSpeaker;
import jp.solveren.android.sdk.NicoNicoSpeakerImpl;
import jp.solveren.android.sdk.NicoSolveRenCompositionLayout;
import jp.solveren.android.sdk.NicoSolveRenCompositionLayoutPattern;
import jp.solveren.android.sdk.bindings.unity.JSONConverter.NicoNicoErrorJSONConverter;
import jp.solveren.android.sdk.publish.NicoNico;

/**
 * Unity の C# から SDK を使う入口です。イベントは Unity の NicoNico オブジェクトへ UnitySendMessage で届きます。
 * 列挙値は序数 (int) でやり取りします。
 */
public class UnityWrapper {
    static final String TAG = UnityWrapper.class.getSimpleName();

    /**
     * Set when Unity hears NicoNicoReadyForPublishing, cleared when publishing has finished.
     */
    PublishWrapper publishWrapper;

    /**
     * SpeakerWrapper is static, so it gets an explicit reference back to this wrapper instead of
     * an implicit outer instance.
     */
    private final SpeakerWrapper speakerWrapper = new SpeakerWrapper(this);

    /**
     * One camera object per wrapper, which getCamera returns each time.
     */
    private final NicoNicoCamera camera = new NicoNicoCameraImpl();

    /**
     * Changed only by the package-visible hooks below, and read by isNicoNicoViewShowing.
     */
    private boolean nicoNicoViewShowing;

    /**
     * UnityPlayer.currentActivity で SDK を初期化します。UI スレッドで行います。
     *
     * @param clientId     アプリのクライアント ID
     * @param clientSecret アプリのクライアントシークレット
     * @param featuresJson 機能設定の JSON ({@link UnityNicoNicoFeatures#createFeatures(String)})
     */
    public void initialize(final String clientId, final String clientSecret, final String featuresJson) {
        // Read on the calling thread and captured for the runnable, so the SDK is initialized with
        // the activity that was current at the time of the call.
        final Activity activity = UnityPlayer.currentActivity;
        // The listener is registered before initialization is queued, so it is already in place
        // when the SDK starts.
        NicoNico.setEventListener(new UnityEventListener(this));
        // runOnUiThread runs the task at once on the UI thread; from any other thread, initialize
        // returns before the SDK is set up.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NicoNico.initialize(activity, clientId, clientSecret, UnityNicoNicoFeatures.createFeatures(featuresJson));
            }
        });
    }

    /**
     * SDK のメニュー画面を開きます。
     */
    public boolean showNicoNicoView() {
        return NicoNico.getInstance().isPaused();
    }

    /**
     * 番組作成画面を開きます。
     *
     * @param tags 番組に付ける、変えられないタグ
     */
    public boolean showLiveCreateView(String[] tags) {
        return NicoNico.getInstance().addTags(Arrays.asList(tags));
    }

    /**
     * 配信中のライブメニューを開きます。
     */
    public boolean showLiveMenuView() {
        return NicoNico.getInstance().isRecording();
    }

    /**
     * @return 配信を操作するオブジェクト。NicoNicoReadyForPublishing の前と配信を終えた後は null
     */
    public PublishWrapper getPublishWrapper() {
        return publishWrapper;
    }

    public SpeakerWrapper getSpeakerWrapper() {
        return speakerWrapper;
    }

    public NicoNicoCamera getCamera() {
        return camera;
    }

    /**
     * @return SDK の画面を表示しているか
     */
    public boolean isNicoNicoViewShowing() {
        return nicoNicoViewShowing;
    }

    void onNicoNicoViewWillShow() {
        nicoNicoViewShowing = true;
    }

    void onNicoNicoViewHidden() {
        nicoNicoViewShowing = false;
    }

    void sendEvent(String gameObject, String method) {
        // UnitySendMessage always takes a string argument, so events carry an empty one.
        UnityPlayer.UnitySendMessage(gameObject, method, "");
    }

    /**
     * A null message is sent as an empty string.
     */
    void sendMessage(String gameObject, String method, String message) {
        UnityPlayer.UnitySendMessage(gameObject, method, message == null ? "" : message);
    }

    private String encodeError(NicoNicoError error) {
        // A null error means success; it becomes null here, and sendMessage turns it into "",
        // which is how Unity tells success from failure.
        return error == null ? null : new NicoNicoErrorJSONConverter().encodeObject(error).toString();
    }

    /**
     * 配信を操作します。結果のあるものは NicoNico オブジェクトへのメッセージで返します。
     */
    public class PublishWrapper {
        private final NicoNicoPublisher publisher;

        /**
         * Being an inner class, each instance is tied to the UnityWrapper that created it, and its
         * callbacks use that wrapper's sendMessage, sendEvent and encodeError.
         */
        PublishWrapper(NicoNicoPublisher publisher) {
            this.publisher = publisher;
        }

        public boolean isPublishing() {
            return publisher.isPublishing();
        }

        public boolean startPublishing() {
            return publisher.startPublishing();
        }

        public boolean stopPublishing() {
            return publisher.stopPublishing();
        }

        public boolean isPaused() {
            return publisher.isPaused();
        }

        public boolean pausePublishing() {
            return publisher.pausePublishing();
        }

        public boolean restartPublishing() {
            return publisher.restartPublishing();
        }

        public long getElapsedTime() {
            return publisher.getElapsedTime();
        }

        public long getRemainingTime() {
            return publisher.getRemainingTime();
        }

        /**
         * @return left, top, right, bottom
         */
        public int[] getCommentStageRect() {
            Rect rect = publisher.getCommentStageRect();
            // A new array is built on each call from the publisher's Rect.
            return new int[]{rect.left, rect.top, rect.right, rect.bottom};
        }

        /**
         * Takes the same four values, in the same order, that getCommentStageRect returns.
         */
        public void setCommentStageRect(int left, int top, int right, int bottom) {
            publisher.setCommentStageRect(left, top, right, bottom);
        }

        public boolean isCommentVisible() {
            return publisher.isCommentVisible();
        }

        public void setCommentVisible(boolean visible) {
            publisher.setCommentVisible(visible);
        }

        /**
         * 結果は NicoNicoPublisherDidPostBroadcasterCommentText で届きます (成功は空、失敗はエラーの JSON)。
         */
        public void postBroadcasterCommentText(String text) {
            publisher.postBroadcasterCommentText(text, new NicoNicoPublisher.PostBroadcasterCommentTextCompletionHandler() {
                @Override
                public void onComplete(NicoNicoError error) {
                    // Success therefore reaches Unity as an empty string, and failure as the
                    // error's JSON text.
                    sendMessage("NicoNico", "NicoNicoPublisherDidPostBroadcasterCommentText", encodeError(error));
                }
            });
        }

        public float getMicrophoneGain() {
            return publisher.getMicrophoneGain();
        }

        public void setMicrophoneGain(float gain) {
            publisher.setMicrophoneGain(gain);
        }

        public float getLiveAudioVolume() {
            return publisher.getLiveAudioVolume();
        }

        public void setLiveAudioVolume(float volume) {
            publisher.setLiveAudioVolume(volume);
        }

        /**
         * @return {@link NicoNicoPublisherCameraMode} の序数
         */
        public int getCameraMode() {
            // The ordinal follows the Java declaration order, so reordering the constants changes
            // the numbers that C# receives.
            return publisher.getCameraMode().ordinal();
        }

        /**
         * 終わると NicoNicoPublisherDidSetCameraMode が届きます。
         *
         * @param cameraMode {@link NicoNicoPublisherCameraMode} の序数
         */
        public void setCameraMode(int cameraMode) {
            // values() indexes by ordinal; any number below 0, or at or above the constant count,
            // throws ArrayIndexOutOfBoundsException before the publisher is called.
            publisher.setCameraMode(NicoNicoPublisherCameraMode.values()[cameraMode],
                    new NicoNicoPublisher.SetCameraModeCompletionHandler() {
                        @Override
                        public void onComplete() {
                            sendEvent("NicoNico", "NicoNicoPublisherDidSetCameraMode");
                        }
                    });
        }

        /**
         * @return {@link NicoNicoPublisherQuality} の序数
         */
        public int getQuality() {
            return publisher.getQuality().ordinal();
        }

        public void setQuality(int quality) {
            // Same ordinal lookup as setCameraMode, and the same exception for out-of-range
            // numbers.
            publisher.setQuality(NicoNicoPublisherQuality.values()[quality]);
        }

        /**
         * @return {@link NicoSolveRenCompositionLayoutPattern} の序数。組み立てを使わないときは -1
         */
        public int getVideoCompositionLayoutPattern() {
            NicoSolveRenCompositionLayout layout = publisher.getVideoCompositionLayout();
            // -1 sits outside the ordinal range, so C# can tell no composition apart from any
            // pattern.
            return layout == null ? -1 : layout.getLayoutPattern().ordinal();
        }

        /**
         * @param pattern {@link NicoSolveRenCompositionLayoutPattern} の序数。-1 で組み立てを使わない
         */
        public void setVideoCompositionLayout(int pattern, int backgroundImageTexture,
                                              boolean backgroundImageAnimation, boolean flipY) {
            NicoSolveRenCompositionLayout layout = null;
            // Any negative value, not only -1, leaves the layout null, and a null layout is passed
            // on to the publisher.
            if (pattern >= 0) {
                // A pattern past the last constant throws here, leaving the publisher's current
                // layout unchanged.
                layout = new NicoSolveRenCompositionLayout(NicoSolveRenCompositionLayoutPattern.values()[pattern],
                        backgroundImageTexture);
                layout.setEnableBackgroundImageAnimation(backgroundImageAnimation);
                layout.setFlipY(flipY);
            }
            publisher.setVideoCompositionLayout(layout);
        }
    }

    /**
     * コメントの読み上げを操作します。結果は NicoNico オブジェクトへのメッセージで返します。
     */
    public static class SpeakerWrapper {
        /**
         * Package-visible back-reference to the outer wrapper, for code outside this class that
         * receives the SpeakerWrapper.
         */
        final UnityWrapper unityWrapper;
        /**
         * Each SpeakerWrapper owns its own speaker instance.
         */
        private final NicoNicoSpeaker speaker = new NicoNicoSpeakerImpl();

        SpeakerWrapper(UnityWrapper unityWrapper) {
            this.unityWrapper = unityWrapper;
        }

        public boolean isEnabled() {
            return speaker.isEnabled();
        }

        /**
         * 終わると NicoNicoSpeakerDidSetEnabled が届きます。
         */
        public void setEnabled(boolean enabled) {
            // A new handler is made for each call and given this SpeakerWrapper.
            speaker.setEnabled(enabled, new SpeakerEnabledHandler(this));
        }

        public void speakWithText(String text) {
            speaker.speakWithText(text);
        }

        public void forceSpeakWithText(String text) {
            speaker.forceSpeakWithText(text);
        }

        public void clearSpeeches() {
            speaker.clearSpeeches();
        }

        public void stop() {
            speaker.stop();
        }

        public void setSpeed(float speed) {
            speaker.setSpeed(speed);
        }

        public float getSpeed() {
            return speaker.getSpeed();
        }

        public void setPitch(float pitch) {
            speaker.setPitch(pitch);
        }

        public float getPitch() {
            return speaker.getPitch();
        }

        public void setVolume(float volume) {
            speaker.setVolume(volume);
        }

        public float getVolume() {
            return speaker.getVolume();
        }

        /**
         * 結果は NicoNicoSpeakerDidCheckAvailability で届きます (使えるときは空、使えないときはエラーの JSON)。
         */
        public void checkAvailability() {
            // Like setEnabled, a new handler is made for each call and given this SpeakerWrapper.
            speaker.checkAvailability(new SpeakerAvailabilityHandler(this));
        }
    }
}
