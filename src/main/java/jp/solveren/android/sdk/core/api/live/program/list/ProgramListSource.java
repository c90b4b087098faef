/*
 * Lists the IDs of the user's on-air programs for one owner kind, community or channel.
 */
package jp.solveren.android.sdk.core.api.live.program.list;

import java.util.List;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.core.api.live.ListTargetType;

/**
 * ユーザーの放送中の番組を取得します。
 */
public interface ProgramListSource {
    List<OnAirProgram> getEntries(ListTargetType targetType) throws ErrorCode;
}
