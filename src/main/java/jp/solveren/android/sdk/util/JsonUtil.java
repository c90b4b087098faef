/*
 * Returns null when the key is missing or holds JSON null, and otherwise the value as a string.
 */
package jp.solveren.android.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    public static String getStringOrNull(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? null : json.getString(key);
    }
}
