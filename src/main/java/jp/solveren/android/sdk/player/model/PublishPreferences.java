package jp.solveren.android.sdk.player.model;

import jp.solveren.android.sdk.publish.NicoNico;

/**
 * 保存された配信の設定 (カメラ、マイク、画質、読み上げ) を読み書きする API を提供します。
 */
public interface PublishPreferences {

    /**
     * マイクの音量を変更します。
     *
     * @param gain 音量を設定してください。
     * @see PublishPreferences#setCameraOn(boolean) カメラのオンとオフの設定
     */
    void setMicGain(float gain);

    /**
     * カメラのオンとオフを設定します。
     *
     * @param on カメラを使う場合は true を指定します。
     * @see PublishPreferences#setMicGain(float) マイクの音量の設定
     */
    void setCameraOn(boolean on);

    /**
     * 配信の画質を変更します。
     *
     * @param quality 品質を設定します。
     */
    void setQuality(NicoNico.PublishQuality quality);

    /**
     * 配信の画質を取得します。
     *
     * @return 現在の画質を返します。
     */
    NicoNico.PublishQuality getQuality();

    /**
     * 保存された画質を削除します。
     */
    void removeQuality();

    /**
     * マイクのオンとオフを設定します。
     *
     * @param on true を設定するとマイクを使います。
     *
     */
    void setMicOn(boolean on);

    /**
     * 読み上げの有効と無効を設定します。
     *
     * @param enabled 読み上げを有効にします。
     */
    void setSpeakerEnabled(boolean enabled);

    /**
     * カメラがオンかどうかを返します。
     *
     * @return カメラがオンかどうかを返します。
     */
    boolean isCameraOn();

    /**
     * マイクがオンかどうかを返します。
     *
     * @return オンの場合は true を返します。
     */
    boolean isMicOn();

    /**
     * 読み上げの音程を設定します。
     *
     * @param pitch 音程を設定します。
     */
    void setSpeakerPitch(float pitch);

    /**
     * 読み上げの速度を設定します。
     *
     * @param speed 読み上げの速度を設定します。
     */
    void setSpeakerSpeed(float speed);

    /**
     * 読み上げの音量を設定します。
     *
     * @param volume 音量を設定します。
     */
    void setSpeakerVolume(float volume);

    /**
     * 読み上げの音程を取得します。
     *
     * @return 音程を返します。
     */
    float getSpeakerPitch();

    /**
     * マイクの音量の値を取得します。
     *
     * @return 音量を返します。
     */
    float getMicGain();

    /**
     * 読み上げが有効かどうかを返します。
     *
     * @return 有効な場合は true を返します。
     */
    boolean isSpeakerEnabled();

    /**
     * 読み上げの速度を取得します。
     *
     * @return 読み上げの速度を返します。
     */
    float getSpeakerSpeed();

    /**
     * 読み上げの音量の値を取得します。
     *
     * @return 音量を返します。
     */
    float getSpeakerVolume();

    /**
     * 保存されたマイクの音量を削除します。
     */
    void removeMicGain();
}
