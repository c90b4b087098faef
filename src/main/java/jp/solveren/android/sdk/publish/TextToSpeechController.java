package jp.solveren.android.sdk.publish;

import android.content.Context;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.player.model.PublishPreferences;
import jp.solveren.android.sdk.infrastructure.ResourceReader;
import jp.solveren.android.sdk.infrastructure.speech.Normalizer;
import jp.solveren.android.sdk.infrastructure.speech.RegexNormalizer;
import jp.solveren.android.sdk.infrastructure.speech.Speaker;
import jp.solveren.android.sdk.infrastructure.speech.TtsSpeaker;
import jp.solveren.android.sdk.infrastructure.util.MathUtils;

/**
 * TTSによるテキスト読み上げと、その設定値を管理するクラス。
 */
public final class TextToSpeechController {
    
    final PublishPreferences settings;
    
    private final Context context;
    
    private final Normalizer replaceRules;
    
    private float speechVolume = 0.5f;
    
    private float speechPitch = 0.33333334f;
    
    private float speechRate = 0f;
    
    private Speaker speechEngine;
    
    /**
     * Stored settings are copied in: speechVolume from getSpeakerVolume, speechRate from
     * getSpeakerSpeed and speechPitch from getSpeakerPitch.
     */
    public TextToSpeechController(final Context context, final PublishPreferences playbackControl) {
        this.context = context;
        settings = playbackControl;
        speechVolume = settings.getSpeakerVolume();
        speechRate = settings.getSpeakerSpeed();
        speechPitch = settings.getSpeakerPitch();
        
        // Replacement rules are read once from a raw resource and reused for every utterance.
        replaceRules = RegexNormalizer.fromJson(
                ResourceReader.readRawResource(this.context, R.raw.replace_rules));
    }
    
    /**
     * Android SDK標準のTTSを初期化し、利用可能かどうかの状態を受け取る。
     * 
     * @param context Speaker初期化に必要なコンテキスト
     * @param listener 生成結果を知るためのリスナー
     */
    public static void initialize(final Context context, final SpeechStateListener listener) {
        TtsSpeaker.initialize(context, new SpeechEngineListenerAdapter(listener));
    }
    
    /**
     * The engine is created on the first speech and gets the current values before it speaks.
     */
    private void speakInternal(final String text) {
        
        if (speechEngine != null) {
            speakFiltered(text);
        } else {
            speechEngine = new TtsSpeaker(context);
            
            // speechVolume sets the engine volume with lerp bounds 0.1 and 1, speechPitch sets the
            // pitch with bounds 0.5 and 2, and speechRate sets the speech rate with bounds 1 and
            // 3.5.
            speechEngine.setVolume(MathUtils.lerp(0.1f, 1f, speechVolume));
            speechEngine.setPitch(MathUtils.lerp(0.5f, 2f, speechPitch));
            speechEngine.setSpeechRate(MathUtils.lerp(1f, 3.5f, speechRate));
            speakFiltered(text);
        }
    }
    
    private void speakFiltered(final String text) {
        if (speechEngine != null) {
            // 置換ルールを適用し、空でなければ読み上げる
            final String textToSpeak = replaceRules.normalize(text);
            // Text that normalizes to an empty string is not spoken.
            if (!textToSpeak.isEmpty()) {
                speechEngine.speak(textToSpeak);
            }
        }
    }
    
    /**
     * 設定値を変更し、読み上げエンジンの音量に反映する（0f-1f）
     * 
     * @param volume 0f-1f
     */
    public synchronized void setVolume(final float volume) {
        // Values outside 0 to 1 are clamped. The value is stored with setSpeakerVolume, which
        // getVolume reads back.
        speechVolume = MathUtils.clamp01(volume);
        settings.setSpeakerVolume(speechVolume);
        
        if (speechEngine != null) {
            speechEngine.setVolume(MathUtils.lerp(0.1f, 1f, speechVolume));
        }
    }
    
    /**
     * 有効な場合にのみテキストの読み上げを開始する
     * 
     * @param text 読み上げるテキスト
     */
    public synchronized void speak(final String text) {
        if (isEnabled()) {
            speakInternal(text);
        }
    }
    
    /**
     * Enabling is asynchronous and reports through SpeechEnableCallback. Disabling releases the
     * engine and calls back at once, so callback must be non-null here.
     */
    public final void setEnabled(final boolean enabled, final SpeechResultCallback callback) {
        if (enabled) {
            initialize(context, new SpeechEnableCallback(this, enabled, callback));
        } else {
            releaseEngine();
            settings.setSpeakerEnabled(enabled);
            callback.onSuccess();
        }
    }
    
    public final boolean isEnabled() {
        // The enabled flag is written through setSpeakerEnabled and read here with isSpeakerEnabled.
        return settings.isSpeakerEnabled();
    }

    /**
     * 読み上げが有効で、エンジンをまだ作っていない (最初の読み上げで作る) ときに true を返す.
     */
    public final synchronized boolean isRetryPending() {
        return isEnabled() && speechEngine == null;
    }
    
    /**
     * setVolumeで設定した値を受け取る（0f-1f）
     * 
     * @return float 0f-1f
     */
    public final float getVolume() {
        return settings.getSpeakerVolume();
    }
    
    /**
     * 音声の高さを変更する
     * 
     * @param pitch 0f-1f
     */
    public synchronized void setPitch(final float pitch) {
        // The pitch is clamped to 0 to 1 and stored with setSpeakerPitch.
        speechPitch = MathUtils.clamp01(pitch);
        settings.setSpeakerPitch(speechPitch);
        
        if (speechEngine != null) {
            speechEngine.setPitch(MathUtils.lerp(0.5f, 2f, speechPitch));
        }
    }
    
    public synchronized void restartSpeak(final String text) {
        // Current speech is stopped first so the new text does not queue behind it.
        stopSpeaking();
        speakInternal(text);
    }
    
    /**
     * 音声の高さを受け取る（0f-1f)
     * 
     * @return float 0f-1f
     */
    public final float getPitch() {
        return settings.getSpeakerPitch();
    }
    
    /**
     * 設定値を変更し、読み上げエンジンの読み上げ速度に反映する（0f-1f）
     * 
     * @param rate 0f-1f
     */
    public synchronized void setRate(final float rate) {
        // The value is clamped to 0 to 1 and stored with setSpeakerSpeed, which getRate reads
        // back. It drives the engine speech rate.
        speechRate = MathUtils.clamp01(rate);
        
        settings.setSpeakerSpeed(speechRate);
        
        if (speechEngine != null) {
            speechEngine.setSpeechRate(MathUtils.lerp(1f, 3.5f, speechRate));
        }
    }
    
    /**
     * setVolumeで設定した値を受け取る（0f-1f）
     * 
     * @return float 0f-1f
     */
    public final float getRate() {
        return settings.getSpeakerSpeed();
    }
    
    /**
     * 読み上げ中の場合に中断する.
     */
    public synchronized void stopSpeaking() {
        if (speechEngine != null) {
            speechEngine.stop();
        }
    }
    
    /**
     * 読み上げエンジンが生成されている場合に停止して解放する.
     */
    public synchronized void releaseEngine() {
        // After release, the next speak creates a fresh engine with the current values.
        if (speechEngine != null) {
            speechEngine.stop();
            speechEngine.shutdown();
            speechEngine = null;
        }
    }
    
    /**
     * 読み上げの有効/無効切り替えの結果を伝えるコールバックインターフェース.
     */
    public interface SpeechResultCallback {
        
        /**
         * 状態更新処理に成功した場合に呼び出される.
         */
        void onSuccess();
        
        /**
         * 状態更新処理に失敗した場合に呼び出される.
         * 
         * @param errorCode エラーコード
         */
        void onFailure(ErrorCode.ChatMessage errorCode);
    }
    
    /**
     * Android標準TTS初期化の結果を受け取る.
     */
    public interface SpeechStateListener {
        
        /**
         * 初期化が成功した場合に呼び出される.
         */
        void onSuccess();
        
        /**
         * 初期化の失敗を通知する.
         * 
         * @param errorCode エラーコード
         */
        void onFailure(ErrorCode.ChatMessage errorCode);
    }
}
