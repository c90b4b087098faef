/*
 * Program statistics whose watch count and comment count are both always 0; it holds no state.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.client.api.live.ProgramStatistics;

/**
 * 空の番組統計です。来場者数もコメント数も 0 です。
 */
final class NullErrorInfo implements ProgramStatistics {
    @Override
    public final int getWatchCount() {
        return 0;
    }

    @Override
    public final int getCommentCount() {
        return 0;
    }
}
