package jp.solveren.android.sdk.domain.comment;

/**
 * コメントの deleted 属性が表す、放送者側の投稿者です。NONE は視聴者のコメントです。
 */
public enum CommentOwner {
    NONE,
    BROADCASTER,
    OPERATOR;

    /**
     * @return 1 は BROADCASTER、2 は OPERATOR、それ以外は NONE
     */
    public static CommentOwner fromValue(Integer value) {
        switch (value) {
            case 1:
                return BROADCASTER;
            case 2:
                return OPERATOR;
            default:
                return NONE;
        }
    }
}
