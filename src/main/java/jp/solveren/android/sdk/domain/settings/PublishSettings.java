package jp.solveren.android.sdk.domain.settings;

import android.content.Context;

import jp.solveren.android.sdk.player.model.PublishPreferences;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;
import jp.solveren.android.sdk.domain.preference.PreferenceStore.PreferenceEditor;
import jp.solveren.android.sdk.domain.preference.PreferenceStore.PreferenceFile;
import jp.solveren.android.sdk.publish.NicoNico.PublishQuality;

/**
 * 用于存储直播发布相关设置的类。
 */
public final class PublishSettings implements PublishPreferences {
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
    public PublishQuality getQuality() {
        // BEST is used when nothing is stored; fromName must accept the toString output written by
        // setQuality.
        return PublishQuality.fromName(preferences.getString("publishquality", PublishQuality.BEST.toString()));
    }

    @Override
    public void setMicGain(float volume) {
        editor.putFloat("micgain", volume).commit();
    }

    @Override
    public void setQuality(PublishQuality quality) {
        editor.putString("publishquality", quality.toString()).commit();
    }

    @Override
    public void setCameraOn(boolean enabled) {
        // Writes the key read by isCameraOn; true means the camera is on.
        editor.putBoolean("cameraon", enabled).commit();
    }

    @Override
    public void removeQuality() {
        // Removes only the quality key, so getQuality falls back to BEST; other keys remain.
        editor.remove("publishquality").commit();
    }

    /**
     * 设置扬声器音量。
     */
    @Override
    public void setSpeakerVolume(float volume) {
        editor.putFloat("speakervolume", volume).apply();
    }

    @Override
    public void setMicOn(boolean enabled) {
        // Writes the key read by isMicOn; true means the microphone is on.
        editor.putBoolean("micon", enabled).commit();
    }

    @Override
    public void setSpeakerSpeed(float speed) {
        editor.putFloat("speakerspeed", speed).apply();
    }

    @Override
    public void setSpeakerEnabled(boolean repeat) {
        editor.putBoolean("speakerenabled", repeat).apply();
    }

    /**
     * カメラがオンに設定されているかどうかを返却します。
     * 
     * @return {@code true} オン
     */
    @Override
    public boolean isCameraOn() {
        // Defaults to true when never set.
        return preferences.getBoolean("cameraon", true);
    }

    @Override
    public void setSpeakerPitch(float balance) {
        // Writes the key read by getSpeakerPitch, which defaults to one third.
        editor.putFloat("speakerpitch", balance).apply();
    }

    /**
     * マイクがオンに設定されているかどうかを返却します。
     * 
     * @return {@code true} オン
     */
    @Override
    public boolean isMicOn() {
        return preferences.getBoolean("micon", true);
    }

    /**
     * 获取麦克风音量。
     */
    @Override
    public float getMicGain() {
        return preferences.getFloat("micgain", 0.5f);
    }

    /**
     * 保存済みのマイク音量を削除します。
     */
    @Override
    public void removeMicGain() {
        // After removal getMicGain returns 0.5 again.
        editor.remove("micgain").commit();
    }

    /**
     * 获取扬声器音量。
     */
    @Override
    public float getSpeakerVolume() {
        return preferences.getFloat("speakervolume", 0.5f);
    }

    @Override
    public float getSpeakerSpeed() {
        return preferences.getFloat("speakerspeed", 0.0f);
    }

    @Override
    public float getSpeakerPitch() {
        return preferences.getFloat("speakerpitch", 0.3333333333333f);
    }

    @Override
    public boolean isSpeakerEnabled() {
        return preferences.getBoolean("speakerenabled", false);
    }
}
