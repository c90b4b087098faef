/*
 * Builds a fixed snapshot of a program from backend program info, statistics, a remaining time and
 * the broadcaster's user info. Later calls return the same values and never contact the backend.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.client.api.user.UserInfo;

/**
 * 番組の値を作ったときのまま持ちます。
 */
public final class PublishProgramImpl implements NicoNicoPublishProgram {
    private final String programId;
    private final String title;
    private final String description;
    private final long remainingTime;
    private final NicoNicoProgramStatistics statistics;
    private final NicoNicoUser user;

    public PublishProgramImpl(final ProgramInfo liveInfo, final ProgramStatistics stats, final long remainingTime,
                              final UserInfo channelInfo) {
        // The public program ID is the backend's live ID.
        programId = liveInfo.getLiveId();
        title = liveInfo.getTitle();
        description = liveInfo.getDescription();
        // Kept as passed, so it does not count down after construction.
        this.remainingTime = remainingTime;
        // Statistics and user are wrapped in public objects once. A null liveInfo or stats throws
        // NullPointerException here.
        statistics = new NicoNicoProgramStatisticsImpl(stats);
        user = new NicoNicoUserImpl(channelInfo);
    }

    @Override
    public final String getProgramId() {
        return programId;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    @Override
    public final long getRemainingTime() {
        return remainingTime;
    }

    @Override
    public final NicoNicoProgramStatistics getStatistics() {
        return statistics;
    }

    @Override
    public final NicoNicoUser getUser() {
        return user;
    }
}
