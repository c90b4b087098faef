/*
 * Turns a broadcaster comment into a JSON object with only number, text and vpos; a JSONException
 * is logged and null is returned. The event listener adds a duration key to this object for live
 * broadcaster comments, but sends it unchanged for comments received while disconnected.
 */
package jp.solveren.android.sdk.bindings.unity.JSONConverter;

import jp.solveren.android.sdk.NicoNicoBroadcasterComment;
import jp.solveren.android.sdk.infrastructure.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NicoNicoBroadcasterCommentJSONConverter implements JSONConverter<NicoNicoBroadcasterComment> {

    private final static String tag = NicoNicoBroadcasterCommentJSONConverter.class.getSimpleName();

    @Override
    public JSONObject encodeObject(NicoNicoBroadcasterComment comment) {
        try {
            JSONObject object = new JSONObject();
            object.put("number", comment.getNumber());
            object.put("text", comment.getText());
            object.put("vpos", comment.getVpos());
            return object;
        } catch (JSONException e) {
            Logger.e(tag, "Failed to serialize broadcaster comment : " + e.getLocalizedMessage());
        }
        return null;
    }

}
