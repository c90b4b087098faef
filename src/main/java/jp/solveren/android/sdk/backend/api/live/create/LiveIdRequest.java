/*
 * Builds the JSON body for a new program once, in the constructor, and hands that same JSONObject
 * to LiveIdCreatorImpl through the package-private toJson.
 */
package jp.solveren.android.sdk.backend.api.live.create;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.client.api.live.ProgramTag;
import jp.solveren.android.sdk.core.model.program.Audience;

/**
 * 作る番組の内容です。
 */
public final class LiveIdRequest {
    private final JSONObject body = new JSONObject();

    public LiveIdRequest(String communityId, String title, String description, List<Audience> audiences,
                         boolean timeshiftEnabled, String category, boolean kaodashiEnabled, List<ProgramTag> tags,
                         int twitterHistoryId, boolean micAvailable) {
        try {
            JSONArray audienceArray = new JSONArray();
            // Each audience is sent as its enum name, so renaming an Audience constant changes the
            // value sent; a null list throws NullPointerException here.
            for (Audience audience : audiences) {
                audienceArray.put(audience.name());
            }
            JSONArray tagArray = new JSONArray();
            for (ProgramTag tag : tags) {
                // Each tag becomes {name, locked}, and locked is true only for
                // ProgramTag.Type.LOCKED.
                tagArray.put(new JSONObject().put("name", tag.getName()).put("locked", tag.getType() == ProgramTag.Type.LOCKED));
            }
            body.put("communityId", communityId).put("title", title).put("description", description)
                    .put("audiences", audienceArray).put("timeshift", timeshiftEnabled).put("category", category)
                    .put("kaodashi", kaodashiEnabled).put("tags", tagArray).put("twitterHistoryId", twitterHistoryId)
                    .put("micAvailable", micAvailable);
        } catch (JSONException e) {
            // JSONException is rethrown unchecked, so the constructor declares no checked
            // exception.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns the field itself rather than a copy, so changes made through it change this request.
     */
    JSONObject toJson() {
        return body;
    }
}
