/*
 * Turns a NicoNicoError into a flat JSON object for Unity. If a JSONException occurs, it logs the
 * message and returns null, so callers receive either an object or null.
 */
package jp.solveren.android.sdk.bindings.unity.JSONConverter;

import jp.solveren.android.sdk.NicoNicoError;
import jp.solveren.android.sdk.infrastructure.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encodes the code and its domain by name, and the details text.
 */
public class NicoNicoErrorJSONConverter implements JSONConverter<NicoNicoError> {
    private final static String tag = NicoNicoErrorJSONConverter.class.getSimpleName();

    @Override
    public JSONObject encodeObject(NicoNicoError error) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", error.getErrorCode().name());
            object.put("domain", error.getErrorCode().getDomain().name());
            // org.json drops a key whose value is null, so an error without details yields an
            // object with no "details" key.
            object.put("details", error.getErrorDetails());
            return object;
        } catch (JSONException e) {
            Logger.e(tag, "Failed to serialize error : " + e.getLocalizedMessage());
        }
        // Reached only after a logged JSONException.
        return null;
    }
}
