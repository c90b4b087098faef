/*
 * Immutable holder for the ID of a created program; only this package can construct it.
 */
package jp.solveren.android.sdk.backend.api.live.create;

/**
 * 作った番組の ID です。
 */
public final class LiveIdResult {
    private final String liveId;

    LiveIdResult(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveId() {
        return liveId;
    }
}
