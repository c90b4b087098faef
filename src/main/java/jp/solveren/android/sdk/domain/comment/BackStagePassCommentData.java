package jp.solveren.android.sdk.domain.comment;

/**
 * 「/press show 色 本文 @ 名前」で届くバックステージパスのコメントです。
 */
public interface BackStagePassCommentData extends Comment {
    /**
     * @return 「@」より後の名前
     */
    String getName();

    /**
     * @return 「@」より前の本文
     */
    String getMessage();

    /**
     * @return 色 (ARGB)
     */
    int getColor();
}
