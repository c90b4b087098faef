/*
 * Holds the watch count, the comment count and the server's clock read from a statistics JSON
 * object; absent fields read as zero.
 */
package jp.solveren.android.sdk.data.api.live;

import java.util.Calendar;

import org.json.JSONObject;

import jp.solveren.android.sdk.client.api.live.TimedProgramStatistics;

/**
 * 番組の統計とサーバーの時刻です。
 */
public final class StatisticsResult implements TimedProgramStatistics {
    private final int watchCount;
    private final int commentCount;
    private final long serverTime;

    /**
     * The values are copied into primitives once here, so later changes to the JSON object do not
     * show through.
     */
    StatisticsResult(JSONObject status) {
        watchCount = status.optInt("watchCount");
        commentCount = status.optInt("commentCount");
        serverTime = status.optLong("serverTime");
    }

    @Override
    public int getWatchCount() {
        return watchCount;
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public Calendar getServerTime() {
        // Builds a fresh Calendar on each call from the stored milliseconds; a missing serverTime
        // gives the epoch.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTime);
        return calendar;
    }
}
