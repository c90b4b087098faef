/*
 * Turns a viewer comment into the JSON object sent to Unity, with number, text, color, position,
 * size, vpos and is_mine. Color becomes a #AARRGGBB string, and the position and size enums become
 * small integer codes. A JSONException is logged and null is returned.
 */
package jp.solveren.android.sdk.bindings.unity.JSONConverter;

import jp.solveren.android.sdk.NicoNicoComment;
import jp.solveren.android.sdk.infrastructure.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NicoNicoCommentJSONConverter implements JSONConverter<NicoNicoComment> {

    private final static String tag = NicoNicoCommentJSONConverter.class.getSimpleName();

    @Override
    public JSONObject encodeObject(NicoNicoComment comment) {
        try {
            JSONObject commentObject = new JSONObject();

            commentObject.put("number", comment.getNumber());
            commentObject.put("text", comment.getText());

            int color = comment.getColor();
            // Uses the same #AARRGGBB layout as the back-stage-pass converter. The >>> on the
            // alpha byte keeps colors with alpha 0x80 or above from printing as a sign-extended
            // value.
            String colorCode = String.format("#%02X%02X%02X%02X",
                    (color & 0xff000000) >>> 24,
                    (color & 0x00ff0000) >> 16,
                    (color & 0x0000ff00) >> 8,
                    color & 0x000000ff);
            commentObject.put("color", colorCode);

            int position = 0;
            // Top maps to 1, Bottom to 2, and any other position to 0; e.g. Bottom is written as
            // "position": 2.
            switch (comment.getPosition()) {
                case Top:
                    position = 1;
                    break;
                case Bottom:
                    position = 2;
                    break;
                default:
                    position = 0;
                    break;
            }
            commentObject.put("position", position);

            int size = 0;
            // Big maps to 1, Small to 2, and any other size to 0.
            switch (comment.getSize()) {
                case Big:
                    size = 1;
                    break;
                case Small:
                    size = 2;
                    break;
                default:
                    size = 0;
                    break;
            }
            commentObject.put("size", size);
            commentObject.put("vpos", comment.getVpos());
            commentObject.put("is_mine", comment.isMine());

            return commentObject;
        } catch (JSONException e) {
            Logger.e(tag, "Faild to serialize comment : " + e.getLocalizedMessage());
        }
        return null;
    }
}
