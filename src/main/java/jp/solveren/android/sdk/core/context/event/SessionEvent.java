/*
 * Events the screen reports to the session; the only one is a program ending.
 */
package jp.solveren.android.sdk.core.context.event;

/**
 * 画面からセッションへ知らせる出来事です。
 */
public enum SessionEvent {
    PROGRAM_ENDED
}
