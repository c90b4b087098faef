/*
 * Encodes program statistics as a JSON object with the two counts. A JSONException is logged and
 * yields null.
 */
package jp.solveren.android.sdk.bindings.unity.JSONConverter;

import jp.solveren.android.sdk.NicoNicoProgramStatistics;
import jp.solveren.android.sdk.infrastructure.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The program converter nests this result under "statistics".
 */
public class NicoNicoProgramStatisticsJSONConverter implements JSONConverter<NicoNicoProgramStatistics> {
    private final static String tag = NicoNicoProgramStatisticsJSONConverter.class.getSimpleName();

    @Override
    public JSONObject encodeObject(NicoNicoProgramStatistics statistics) {
        try {
            JSONObject object = new JSONObject();
            object.put("watch_count", statistics.getWatchCount());
            object.put("comment_count", statistics.getCommentCount());
            return object;
        } catch (JSONException e) {
            Logger.e(tag, "Failed to serialize program statistics : " + e.getLocalizedMessage());
        }
        // Reached only after a logged JSONException.
        return null;
    }
}
