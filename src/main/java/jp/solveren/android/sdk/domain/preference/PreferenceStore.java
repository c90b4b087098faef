/*
 * Gives typed access to one private SharedPreferences file, chosen by a PreferenceFile constant.
 * Reads go straight to the SharedPreferences getters. Writes go through a PreferenceEditor from
 * edit, which chains put and remove calls and takes effect only after commit or apply. String
 * lists are the one derived type: the editor stores them as a JSON array string, and getStringList
 * parses that string back.
 */
package jp.solveren.android.sdk.domain.preference;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences の1ファイルを型付きで読み書きします。
 */
public final class PreferenceStore {

    /**
     * 保存先のファイルです。
     */
    public enum PreferenceFile {
        /**
         * Each constant names its own preference file, so the same key in two constants refers to
         * two separate values.
         */
        USER_PREFERENCES("niconico_sdk_user_preferences"),
        TWITTER_OAUTH_TOKEN("niconico_sdk_twitter_oauth_token"),
        LIVE_CREATE_VIEW_PRESET_PARAMS("niconico_sdk_live_create_view_preset_params"),
        ARCHIVED_USER_INFO("niconico_sdk_archived_user_info");

        private final String fileName;

        PreferenceFile(String fileName) {
            this.fileName = fileName;
        }
    }

    /**
     * 書き込みをまとめ、commit または apply で反映します。commit の後も使い続けられます。
     */
    public static final class PreferenceEditor {
        /**
         * The wrapped Android editor. Every put and remove returns this wrapper, so calls can be
         * chained before one commit or apply.
         */
        private final SharedPreferences.Editor editor;

        PreferenceEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public PreferenceEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public PreferenceEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public PreferenceEditor putFloat(String key, float value) {
            editor.putFloat(key, value);
            return this;
        }

        /**
         * リストは JSON 配列の文字列として保存します。
         */
        public PreferenceEditor putStringList(String key, List<String> values) {
            // For example, the list a, b is stored as the string ["a","b"], which getStringList
            // reads back.
            editor.putString(key, new JSONArray(values).toString());
            return this;
        }

        public PreferenceEditor remove(String key) {
            editor.remove(key);
            return this;
        }

        /**
         * Writes synchronously and returns whether the write succeeded. Apply instead returns at
         * once and writes in the background.
         */
        public boolean commit() {
            return editor.commit();
        }

        public void apply() {
            editor.apply();
        }
    }

    private final SharedPreferences preferences;

    public PreferenceStore(Context context, PreferenceFile file) {
        preferences = context.getSharedPreferences(file.fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * @return 保存されたリスト。保存されていないときは空のリスト
     */
    public List<String> getStringList(String key) {
        // A missing key falls back to "[]", which gives an empty list. If the stored value is not
        // a JSON array, anything already read is cleared and an empty list is returned as well.
        List<String> values = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                values.add(array.getString(i));
            }
        } catch (JSONException e) {
            values.clear();
        }
        return values;
    }

    public PreferenceEditor edit() {
        return new PreferenceEditor(preferences.edit());
    }
}
