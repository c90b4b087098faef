/*
 * Builds the JSON that Unity receives for a publish program: scalar fields at the top level, with
 * the statistics and the broadcaster as nested objects. Any JSONException is logged and turns the
 * whole result into null.
 */
package jp.solveren.android.sdk.bindings.unity.JSONConverter;

import jp.solveren.android.sdk.NicoNicoPublishProgram;
import jp.solveren.android.sdk.NicoNicoUser;
import jp.solveren.android.sdk.infrastructure.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remaining time is sent in seconds, as in the publish times message; the statistics and the
 * broadcaster are nested objects.
 */
public class NicoNicoProgramJSONConverter implements JSONConverter<NicoNicoPublishProgram> {
    private final static String tag = NicoNicoProgramJSONConverter.class.getSimpleName();

    @Override
    public JSONObject encodeObject(NicoNicoPublishProgram program) {
        try {
            JSONObject object = new JSONObject();
            object.put("program_id", program.getProgramId());
            object.put("title", program.getTitle());
            object.put("description", program.getDescription());
            // Dividing by 1000.0 after the double cast keeps the fraction; for example, 90500
            // becomes 90.5.
            object.put("remaining_time", (double) program.getRemainingTime() / 1000.0);
            // If the statistics converter returns null, org.json leaves the "statistics" key out,
            // and the program is still encoded.
            object.put("statistics", new NicoNicoProgramStatisticsJSONConverter().encodeObject(program.getStatistics()));
            NicoNicoUser user = program.getUser();
            JSONObject userObject = new JSONObject();
            userObject.put("user_id", user.getUserId());
            userObject.put("nick_name", user.getNickName());
            // Null thumbnail URLs leave their keys out of the user object, because org.json
            // removes null values.
            userObject.put("thumbnail_url", user.getThumbnailURL());
            userObject.put("thumbnail_small_url", user.getThumbnailSmallURL());
            userObject.put("is_premium", user.isPremium());
            object.put("user", userObject);
            return object;
        } catch (JSONException e) {
            Logger.e(tag, "Failed to serialize program : " + e.getLocalizedMessage());
        }
        // Reached only after a logged JSONException.
        return null;
    }
}
