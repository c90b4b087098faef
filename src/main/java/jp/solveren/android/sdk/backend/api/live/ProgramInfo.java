/*
 * Read-only view of one program: its texts, start and end times as Calendar, tags, feature flags,
 * statistics, pages, community, provider, channel locks and permitted audiences. Every member is a
 * getter, so implementations decide how and when values are loaded. LiveSession.getProgram and
 * setProgram pass this type around.
 */
package jp.solveren.android.sdk.backend.api.live;

import java.util.Calendar;
import java.util.List;

import jp.solveren.android.sdk.client.api.live.ProgramStatistics;
import jp.solveren.android.sdk.client.api.live.ProgramPage;
import jp.solveren.android.sdk.client.api.live.ProgramTag;
import jp.solveren.android.sdk.core.entity.live.Provider;
import jp.solveren.android.sdk.core.model.live.CommunityInfo;
import jp.solveren.android.sdk.core.model.program.Audience;

/**
 * 番組の情報です。
 */
public interface ProgramInfo {
    String getTitle();

    String getDescription();

    String getSubtitle();

    Calendar getStartTime();

    Calendar getEndTime();

    List<ProgramTag> getTags();

    boolean isTimeshiftEnabled();

    boolean isArchiveEnabled();

    ProgramStatistics getStatistics();

    CommunityInfo getCommunity();

    boolean isPremium();

    List<ProgramPage> getPages();

    String getLiveId();

    /**
     * @return 番組を作ったアプリのクライアント ID
     */
    String getOwnerId();

    List<ChannelLock> getChannelLocks();

    List<Audience> getPermittedAudiences();

    boolean isKaodashiEnabled();

    Provider getProvider();
}
