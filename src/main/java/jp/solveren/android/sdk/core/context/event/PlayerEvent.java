package jp.solveren.android.sdk.core.context.event;

/**
 * 画面からセッションへ知らせる出来事です。
 */
public enum PlayerEvent {
    PROGRAM_ENDED
}
