package jp.solveren.android.sdk.domain.settings;

import android.content.Context;

import jp.solveren.android.sdk.player.model.AudioPlaybackControl;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;
import jp.solveren.android.sdk.domain.preference.PreferenceStore.PreferenceEditor;
import jp.solveren.android.sdk.domain.preference.PreferenceStore.PreferenceFile;
import jp.solveren.android.sdk.publish.NicoNico.PublishQuality;

/**
 * 用于存储直播发布相关设置的类。
 */
public final class PublishSettings implements AudioPlaybackControl {
    private final PreferenceStore preferences;
    /**
     * One editor is created here and reused by every setter; each setter writes only its own key.
     */
    private final PreferenceEditor editor;

    /**
     * 构造函数。
     * 
     * @param context 上下文。
     */
    public PublishSettings(Context context) {
        preferences = new PreferenceStore(context, PreferenceFile.USER_PREFERENCES);
        editor = preferences.edit();
    }

    @Override
    public PublishQuality getMode() {
        // BEST is used when nothing is stored; fromName must accept the toString output written by
        // setMode.
        return PublishQuality.fromName(preferences.getString("publishquality", PublishQuality.BEST.toString()));
    }

    @Override
    public void setVolume(float volume) {
        editor.putFloat("micgain", volume).commit();
    }

    @Override
    public void setMode(PublishQuality quality) {
        editor.putString("publishquality", quality.toString()).commit();
    }

    @Override
    public void setMuted(boolean enabled) {
        // Writes the key read by isPlaying; true means the camera is on.
        editor.putBoolean("cameraon", enabled).commit();
    }

    @Override
    public void reset() {
        // Removes only the quality key, so getMode falls back to BEST; other keys remain.
        editor.remove("publishquality").commit();
    }

    /**
     * 设置扬声器音量。
     */
    @Override
    public void setPitch(float volume) {
        editor.putFloat("speakervolume", volume).apply();
    }

    @Override
    public void setLooping(boolean enabled) {
        // Writes the key read by isReady; true means the microphone is on.
        editor.putBoolean("micon", enabled).commit();
    }

    @Override
    public void setSpeed(float speed) {
        editor.putFloat("speakerspeed", speed).apply();
    }

    @Override
    public void setRepeat(boolean repeat) {
        editor.putBoolean("speakerenabled", repeat).apply();
    }

    /**
     * カメラがオンに設定されているかどうかを返却します。
     * 
     * @return {@code true} オン
     */
    @Override
    public boolean isPlaying() {
        // Defaults to true when never set.
        return preferences.getBoolean("cameraon", true);
    }

    @Override
    public void setBalance(float balance) {
        // Writes the key read by getPosition, which defaults to one third.
        editor.putFloat("speakerpitch", balance).apply();
    }

    /**
     * マイクがオンに設定されているかどうかを返却します。
     * 
     * @return {@code true} オン
     */
    @Override
    public boolean isReady() {
        return preferences.getBoolean("micon", true);
    }

    /**
     * 获取麦克风音量。
     */
    @Override
    public float getVolume() {
        return preferences.getFloat("micgain", 0.5f);
    }

    /**
     * 保存済みのマイク音量を削除します。
     */
    @Override
    public void release() {
        // After removal getVolume returns 0.5 again.
        editor.remove("micgain").commit();
    }

    /**
     * 获取扬声器音量。
     */
    @Override
    public float getPitch() {
        return preferences.getFloat("speakervolume", 0.5f);
    }

    @Override
    public float getSpeed() {
        return preferences.getFloat("speakerspeed", 0.0f);
    }

    @Override
    public float getPosition() {
        return preferences.getFloat("speakerpitch", 0.3333333333333f);
    }

    @Override
    public boolean isPaused() {
        return preferences.getBoolean("speakerenabled", false);
    }
}
