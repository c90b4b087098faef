/*
 * Reports which place opened the creation screen as stream settings content: getContent builds a
 * new object on each call, e.g. {"layout":"PORTAL"}.
 */
package jp.solveren.android.sdk.core.model.source;

import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.core.api.comment.StreamSettingsRequest;

/**
 * 作成画面をどこから開いたかです。
 */
public final class LiveCreateSource implements StreamSettingsRequest {
    /**
     * 開いた場所です。
     */
    public enum Type {
        PORTAL,
        DEFAULT
    }

    private final Type type;

    public LiveCreateSource(Type type) {
        this.type = type;
    }

    @Override
    public Object getContent() {
        try {
            // The type must not be null; the JSONException that put declares is rethrown
            // unchecked, so callers need not handle it.
            return new JSONObject().put("layout", type.name());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
