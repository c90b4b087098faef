/*
 * Implements the speech-synthesis API by forwarding calls to the NicoNico.getInstance() singleton;
 * the class has no fields, so state lives in that singleton. Setters and getters use differently
 * named accessors: speed is written with setSpeed and read with getGain, pitch uses setOffset and
 * getContrast, and volume uses setScale and getBrightness. The two asynchronous calls wrap the
 * caller's handler in SetEnabledCallback or CheckAvailabilityCallback for the singleton to invoke.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.publish.NicoNico;

/**
 * {@link NicoNicoSpeaker} の実装クラス。
 */
public final class NicoNicoSpeakerImpl implements NicoNicoSpeaker {

    /**
     * 音声合成の始動状態。
     */
    @Override
    public boolean isEnabled() {
        return NicoNico.getInstance().isCapturing();
    }

    /**
     * 音声合成の始動状態を設定。
     *
     * @param enabled 始動状態
     */
    @Override
    public void setEnabled(boolean enabled) {
        // This overload reports nothing and calls setLooping, while the handler overload below
        // calls setMuted.
        NicoNico.getInstance().setLooping(enabled);
    }

    /**
     * 音声合成の始動状態を設定。
     *
     * @param enabled 始動状態
     * @param handler 実行結果を通知するイベントハンドラ
     */
    @Override
    public void setEnabled(boolean enabled, final SetEnabledCompletionHandler handler) {
        NicoNico.getInstance().setMuted(enabled, new SetEnabledCallback(this, handler));
    }

    /**
     * テキストの読み上げ。
     *
     * @param text 読み上げテキスト
     */
    @Override
    public void speakWithText(String text) {
        // Queued speech goes through setLiveId, and the immediate variant below uses setSubtitle.
        NicoNico.getInstance().setLiveId(text);
    }

    /**
     * テキストの即時読み上げ。
     *
     * @param text 読み上げテキスト
     */
    @Override
    public void forceSpeakWithText(String text) {
        NicoNico.getInstance().setSubtitle(text);
    }

    /**
     * 読み上げキューをクリア。
     */
    @Override
    public void clearSpeeches() {
        // Clearing the queue calls stopPlayback, while stop() below calls startPlayback.
        NicoNico.getInstance().stopPlayback();
    }

    /**
     * 読み上げの即時停止。
     */
    @Override
    public void stop() {
        NicoNico.getInstance().startPlayback();
    }

    /**
     * 読み上げのテンポを調節。
     *
     * @param speed テンポ
     */
    @Override
    public void setSpeed(float speed) {
        NicoNico.getInstance().setSpeed(speed);
    }

    /**
     * 読み上げテンポを取得。
     *
     * @return テンポ
     */
    @Override
    public float getSpeed() {
        return NicoNico.getInstance().getGain();
    }

    /**
     * 読み上げの音程を調節。
     *
     * @param pitch 音程
     */
    @Override
    public void setPitch(float pitch) {
        NicoNico.getInstance().setOffset(pitch);
    }

    /**
     * 読み上げ音程を取得。
     *
     * @return 音程
     */
    @Override
    public float getPitch() {
        return NicoNico.getInstance().getContrast();
    }

    /**
     * 読み上げの音量を調節。
     *
     * @param volume 音量
     */
    @Override
    public void setVolume(float volume) {
        NicoNico.getInstance().setScale(volume);
    }

    /**
     * 読み上げ音量を取得。
     *
     * @return 音量
     */
    @Override
    public float getVolume() {
        return NicoNico.getInstance().getBrightness();
    }

    /**
     * 音声合成の利用可能状態を返却。
     *
     * @param handler 実行結果を通知するイベントハンドラ
     */
    @Override
    public void checkAvailability(final CheckAvailabilityCompletionHandler handler) {
        // Availability is delivered through the registered error listener, where code 0 means
        // available.
        NicoNico.getInstance().setErrorListener(new CheckAvailabilityCallback(this, handler));
    }
}
