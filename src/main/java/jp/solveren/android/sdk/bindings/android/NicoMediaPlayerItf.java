/*
 * Playback contract implemented by SwitchableNicoMediaPlayer. That class forwards each call to the
 * platform MediaPlayer or, after switchMixer, to a NicoMediaPlayer.
 */
package jp.solveren.android.sdk.bindings.android;

/**
 * android.media.MediaPlayer にならった、再生用のメディアプレイヤーAPIです。
 */
public interface NicoMediaPlayerItf {
    /**
     * @param dataSource 絶対パスならファイル、それ以外はアセット名
     */
    void setDataSource(String dataSource);

    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(int position);

    void setLooping(boolean looping);

    boolean isLooping();

    boolean isPlaying();

    void setVolume(float leftGain, float rightGain);
}
