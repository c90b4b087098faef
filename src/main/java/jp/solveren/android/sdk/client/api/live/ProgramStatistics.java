package jp.solveren.android.sdk.client.api.live;

/**
 * 番組の統計情報です。
 */
public interface ProgramStatistics {
    /**
     * @return 来場者数
     */
    int getWatchCount();

    /**
     * @return コメント数
     */
    int getCommentCount();
}
