/*
 * Two states, LOCKED and UNLOCKED, for a channel's use of a program.
 */
package jp.solveren.android.sdk.backend.api.live;

/**
 * チャンネルが番組を使っているかどうかです。
 */
public enum LockState {
    LOCKED,
    UNLOCKED
}
