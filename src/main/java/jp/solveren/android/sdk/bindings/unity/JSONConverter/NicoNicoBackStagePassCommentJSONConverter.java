/*
 * Turns a back-stage-pass comment into a JSON object with number, text, name, vpos and a color
 * string, for delivery to Unity. A JSONException from any put is logged under the class tag, and
 * null is returned instead of throwing.
 */
package jp.solveren.android.sdk.bindings.unity.JSONConverter;

import jp.solveren.android.sdk.NicoNicoBackStagePassComment;
import jp.solveren.android.sdk.infrastructure.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NicoNicoBackStagePassCommentJSONConverter implements JSONConverter<NicoNicoBackStagePassComment> {

    private final static String tag = NicoNicoBackStagePassCommentJSONConverter.class.getSimpleName();

    @Override
    public JSONObject encodeObject(NicoNicoBackStagePassComment comment) {
        try {
            JSONObject object = new JSONObject();

            object.put("number", comment.getNumber());
            object.put("text", comment.getText());
            object.put("name", comment.getName());
            object.put("vpos", comment.getVpos());

            int color = comment.getColor();
            // Formats the int as #AARRGGBB with alpha first; e.g. 0x80FF0000 gives "#80FF0000".
            // The top byte uses >>> so that a negative color yields 0x80, not a sign-extended
            // -128.
            String colorCode = String.format("#%02X%02X%02X%02X",
                    (color & 0xff000000) >>> 24,
                    (color & 0x00ff0000) >> 16,
                    (color & 0x0000ff00) >> 8,
                    color & 0x000000ff);
            object.put("color", colorCode);

            return object;
        } catch (JSONException e) {
            Logger.e(tag, "Failed to serialize broadcaster comment : " + e.getLocalizedMessage());
        }
        return null;
    }
}
