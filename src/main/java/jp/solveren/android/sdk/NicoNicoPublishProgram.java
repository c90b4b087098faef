/*
 * Read-only view of the program being published: identifiers, text, remaining time, statistics and
 * broadcaster.
 */
package jp.solveren.android.sdk;

/**
 * 配信する番組です。
 */
public interface NicoNicoPublishProgram {
    String getProgramId();

    String getTitle();

    String getDescription();

    /**
     * @return 残り時間 (ミリ秒)
     */
    long getRemainingTime();

    NicoNicoProgramStatistics getStatistics();

    /**
     * @return 放送者
     */
    NicoNicoUser getUser();
}
