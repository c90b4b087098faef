/*
 * Pairs a server command with the comment that carried it.
 */
package jp.solveren.android.sdk.domain.comment;

public interface ChatInfo {

    ServerCommand getCommand();

    Comment getComment();
}
