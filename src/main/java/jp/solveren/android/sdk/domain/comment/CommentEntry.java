package jp.solveren.android.sdk.domain.comment;

/**
 * サーバーコマンドとコメントの組を表現するエンティティ.
 */
public final class CommentEntry implements ChatInfo {

    private final ServerCommand command;
    private final Comment comment;

    /**
     * サーバーコマンドとコメントを指定して {@link CommentEntry} を構築する.
     *
     * @param command サーバーコマンド.
     * @param comment コメント情報.
     */
    public CommentEntry(ServerCommand command, Comment comment) {
        // Stores both values as given without null checks, so either getter may return null.
        this.command = command;
        this.comment = comment;
    }

    /**
     * サーバーコマンドを返す.
     * @return サーバーコマンド.
     */
    @Override
    public final ServerCommand getCommand() {
        return command;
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
