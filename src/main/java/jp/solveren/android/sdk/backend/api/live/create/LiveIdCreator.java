/*
 * One-method contract that creates a program; failures arrive as ErrorCode.
 */
package jp.solveren.android.sdk.backend.api.live.create;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * 番組を作ります。
 */
public interface LiveIdCreator {
    LiveIdResult create(LiveIdRequest request) throws ErrorCode;
}
