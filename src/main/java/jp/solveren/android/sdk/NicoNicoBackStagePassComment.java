/*
 * Read-only data for a back stage pass comment, built by the event bridge and given to listeners.
 */
package jp.solveren.android.sdk;

/**
 * バックステージパスのコメントです。
 */
public interface NicoNicoBackStagePassComment {
    /**
     * @return 色 (ARGB)
     */
    int getColor();

    /**
     * Name shown for the comment.
     */
    String getName();

    int getNumber();

    String getText();

    int getVpos();
}
