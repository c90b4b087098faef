/*
 * A program's provider, exposing only its ProviderType.
 */
package jp.solveren.android.sdk.core.entity.live;

import jp.solveren.android.sdk.backend.api.live.ProviderType;

/**
 * 番組の提供元です。
 */
public interface Provider {
    ProviderType getType();
}
