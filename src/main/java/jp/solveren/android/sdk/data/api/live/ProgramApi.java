/*
 * Declares the calls for a live program: whether one can be created, its details, entering it, its
 * stream entries, its comment server items and its statistics. Every call reports failure by
 * throwing ErrorCode, and ProgramApiClient implements them by sending JSON requests through a
 * repository.
 */
package jp.solveren.android.sdk.data.api.live;

import java.util.List;

import jp.solveren.android.sdk.backend.api.live.ProgramEntry;
import jp.solveren.android.sdk.backend.api.live.ProgramInfo;
import jp.solveren.android.sdk.backend.api.live.ProgramItem;
import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.core.api.live.CreateStatus;

/**
 * 番組の作成可否、番組の情報、入室、配信先、コメントサーバー、統計を取得します。
 */
public interface ProgramApi {
    CreateStatus getStatus() throws ErrorCode;

    ProgramInfo getProgramInfo(String liveId) throws ErrorCode;

    /**
     * The whole ProgramInfo is passed, but ProgramApiClient uses only its live ID to build the
     * path.
     */
    void enter(ProgramInfo program) throws ErrorCode;

    List<ProgramEntry> getEntries(String liveId) throws ErrorCode;

    List<ProgramItem> getItems(String liveId) throws ErrorCode;

    StatisticsResult getStatistics(String liveId) throws ErrorCode;
}
