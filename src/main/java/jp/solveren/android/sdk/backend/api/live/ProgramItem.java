package jp.solveren.android.sdk.backend.api.live;

import jp.solveren.android.sdk.client.api.model.VideoSourceSettings;

/**
 * 番組のコメントサーバーです。
 */
public interface ProgramItem extends VideoSourceSettings {
}
