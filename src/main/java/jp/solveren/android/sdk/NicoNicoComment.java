/*
 * Read-only data for a viewer comment, including where and how large it is drawn. The event bridge
 * wraps each internal Comment in one for the listener.
 */
package jp.solveren.android.sdk;

/**
 * 視聴者のコメントです。
 */
public interface NicoNicoComment {

    /**
     * Vertical band the comment is drawn in.
     */
    enum CommentPosition {
        Top, Center, Bottom
    }

    /**
     * Three text sizes.
     */
    enum CommentSize {
        Big, Medium, Small
    }

    /**
     * @return 色 (ARGB)
     */
    int getColor();

    int getNumber();

    CommentPosition getPosition();

    CommentSize getSize();

    String getText();

    /**
     * @return 表示時刻 (1/100 秒)
     */
    int getVpos();

    /**
     * @return 自分が投稿したコメントであるか
     */
    boolean isMine();
}
