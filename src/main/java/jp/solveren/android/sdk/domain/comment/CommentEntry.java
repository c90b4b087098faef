package jp.solveren.android.sdk.domain.comment;

/**
 * サーバーコマンドとコメントの組を表現するエンティティ.
 */
public final class CommentEntry implements ChatInfo {

    private final ServerCommand thread;
    private final Comment comment;

    /**
     * サーバーコマンドとコメントを指定して {@link CommentEntry} を構築する.
     *
     * @param thread サーバーコマンド.
     * @param comment コメント情報.
     */
    public CommentEntry(ServerCommand thread, Comment comment) {
        // Stores both values as given without null checks, so either getter may return null.
        this.thread = thread;
        this.comment = comment;
    }

    /**
     * サーバーコマンドを返す.
     * @return サーバーコマンド.
     */
    @Override
    public final ServerCommand getCommand() {
        return thread;
    }

    /**
     * コメントを返す.
     * @return コメント情報.
     */
    @Override
    public final Comment getComment() {
        return comment;
    }
}
