/*
 * Immutable pair of a channel ID and its LockState, both set once in the constructor. Neither
 * value is checked for null.
 */
package jp.solveren.android.sdk.backend.api.live;

/**
 * 番組に対するチャンネルごとのロックです。
 */
public final class ChannelLock {
    private final String channelId;
    private final LockState state;

    public ChannelLock(String channelId, LockState state) {
        this.channelId = channelId;
        this.state = state;
    }

    public String getChannelId() {
        return channelId;
    }

    public LockState getState() {
        return state;
    }
}
