package jp.solveren.android.sdk.backend.api.live;

import jp.solveren.android.sdk.client.api.model.CommentServerInfo;

/**
 * 番組のコメントサーバーです。
 */
public interface ProgramItem extends CommentServerInfo {
}
