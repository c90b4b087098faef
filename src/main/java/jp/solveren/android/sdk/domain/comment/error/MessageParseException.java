/*
 * A checked exception that wraps the cause of a comment server message failing to parse.
 */
package jp.solveren.android.sdk.domain.comment.error;

/**
 * コメントサーバーのメッセージを解釈できなかったことを表す例外です。
 */
public class MessageParseException extends Exception {
    public MessageParseException(Throwable cause) {
        super(cause);
    }
}
