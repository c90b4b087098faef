package jp.solveren.android.sdk.player.model;

import jp.solveren.android.sdk.publish.NicoNico;

/**
 * サウンド再生を制御する API を提供します。
 */
public interface AudioPlaybackControl {

    /**
     * 音量を変更します。
     *
     * @param volume 音量を設定してください。
     * @see AudioPlaybackControl#setMuted(boolean) ミュートの状態設定
     */
    void setVolume(float volume);

    /**
     * ミュートの状態を設定します。
     *
     * @param muted ミュートの状態を true か false で指定します。
     * @see AudioPlaybackControl#setVolume(float) 音量の設定
     */
    void setMuted(boolean muted);

    /**
     * サウンドの再生品質を変更します。
     *
     * @param mode 品質を設定します。
     */
    void setMode(NicoNico.PublishQuality mode);

    /**
     * サウンドの再生品質を取得します。
     *
     * @return 現在のサウンド再生品質を返します。
     */
    NicoNico.PublishQuality getMode();

    /**
     * リセットします。
     */
    void reset();

    /**
     * 繰り返し再生を設定します。
     *
     * @param looping true を設定すると繰り返し再生します。
     *
     */
    void setLooping(boolean looping);

    /**
     * リピートモードを設定します。
     *
     * @param repeat リピートモードを有効にします。
     */
    void setRepeat(boolean repeat);

    /**
     * 再生中かどうかを返します。
     *
     * @return 再生中かどうかを返します。
     */
    boolean isPlaying();

    /**
     * 再生の準備ができているかどうかを返します。
     *
     * @return 準備ができている場合は true を返します。
     */
    boolean isReady();

    /**
     * 左右スピーカーのバランスを設定します。
     *
     * @param balance バランスを設定します。
     */
    void setBalance(float balance);

    /**
     * 再生速度を設定します。
     *
     * @param speed 再生速度を設定します。
     */
    void setSpeed(float speed);

    /**
     * ピッチの値を設定します。
     *
     * @param pitch ピッチを設定します。
     */
    void setPitch(float pitch);

    /**
     * 再生時間を取得します。
     *
     * @return 再生時間を返します。
     */
    float getPosition();

    /**
     * 音量の値を取得します。
     *
     * @return 音量を返します。
     */
    float getVolume();

    /**
     * サウンドの再生を一時停止しているかどうかを返します。
     *
     * @return 一時停止している場合は true を返します。
     */
    boolean isPaused();

    /**
     * 再生速度を取得します。
     *
     * @return 再生速度を返します。
     */
    float getSpeed();

    /**
     * ピッチの値を取得します。
     *
     * @return ピッチを返します。
     */
    float getPitch();

    /**
     * リソースを解放します。
     */
    void release();
}
