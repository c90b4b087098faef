/*
 * Snapshots the watch and comment counts of an internal ProgramStatistics into an immutable public
 * object.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.client.api.live.ProgramStatistics;

/**
 * 番組の統計を作ったときのまま持ちます。
 */
public final class NicoNicoProgramStatisticsImpl implements NicoNicoProgramStatistics {
    private final int watchCount;
    private final int commentCount;

    public NicoNicoProgramStatisticsImpl(final ProgramStatistics info) {
        // Read once here, so later changes to info are not seen; a null info throws
        // NullPointerException.
        watchCount = info.getWatchCount();
        commentCount = info.getCommentCount();
    }

    @Override
    public final int getWatchCount() {
        return watchCount;
    }

    @Override
    public final int getCommentCount() {
        return commentCount;
    }
}
