package jp.solveren.android.sdk.domain.comment;

/**
 * コメントサーバーから受け取ったコメントです。
 */
public interface Comment {
    String getText();

    /**
     * @return コメント番号
     */
    int getNumber();

    /**
     * @return 表示時刻 (1/100 秒)
     */
    int getVpos();

    String getUserId();

    boolean hasPremiumFlag();

    boolean hasAdFlag();

    boolean isPremium();

    /**
     * @return 空白区切りのコマンド (色、大きさ、位置)。無いときは null
     */
    String getMail();

    /**
     * @return 自分が投稿したコメントであるか
     */
    boolean isYourPost();

    /**
     * @return 放送者または運営のコメントであるか
     */
    boolean isOperatorComment();
}
