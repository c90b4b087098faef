/*
 * Program statistics that also carry the server's clock reading as a Calendar.
 */
package jp.solveren.android.sdk.client.api.live;

import java.util.Calendar;

/**
 * サーバーの時刻つきの番組の統計情報です。
 */
public interface TimedProgramStatistics extends ProgramStatistics {
    Calendar getServerTime();
}
