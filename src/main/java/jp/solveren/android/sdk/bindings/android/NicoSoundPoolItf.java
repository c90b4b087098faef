package jp.solveren.android.sdk.bindings.android;

/**
 * android.media.SoundPool にならった、効果音用のプールAPIです。
 */
public interface NicoSoundPoolItf {
    /**
     * @param path 絶対パスならファイル、それ以外はアセット名
     * @return サウンドID
     */
    int load(String path, int priority);

    /**
     * @param loop 繰り返す回数。-1 で無限
     * @param rate 再生速度 (ピッチ)
     * @return ストリームID。再生できなければ 0
     */
    int play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate);

    void pause(int streamID);

    void resume(int streamID);

    void stop(int streamID);

    void setVolume(int streamID, float leftVolume, float rightVolume);

    void setLoop(int streamID, int loop);

    void setRate(int streamID, float rate);

    boolean unload(int soundID);

    void release();
}
