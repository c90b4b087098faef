package jp.solveren.android.sdk.backend.api.live;

import jp.solveren.android.sdk.client.api.model.EncodingConfig;

/**
 * 番組の配信先です。
 */
public interface ProgramEntry extends EncodingConfig {
}
