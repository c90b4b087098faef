package jp.solveren.android.sdk;

/**
 * 番組の統計です。
 */
public interface NicoNicoProgramStatistics {
    /**
     * @return 来場者数
     */
    int getWatchCount();

    /**
     * @return コメント数
     */
    int getCommentCount();
}
