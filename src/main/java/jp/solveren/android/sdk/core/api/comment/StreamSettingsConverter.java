/*
 * Wraps a stream settings request into the body that StreamSettingsSender posts: the app's package
 * name under "application" and the request's content under "settings".
 */
package jp.solveren.android.sdk.core.api.comment;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配信の設定に、送ったアプリの名前を添えて送る形にします。
 */
public class StreamSettingsConverter {
    private final Context context;

    public StreamSettingsConverter(Context context) {
        this.context = context;
    }

    /**
     * A JSONException from building the object passes to the caller.
     */
    JSONObject convert(StreamSettingsRequest request) throws JSONException {
        return new JSONObject().put("application", context.getPackageName()).put("settings", request.getContent());
    }
}
