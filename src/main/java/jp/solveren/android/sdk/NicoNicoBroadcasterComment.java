/*
 * Read-only data for a comment posted by the broadcaster, handed to listeners.
 */
package jp.solveren.android.sdk;

/**
 * 放送者のコメントです。
 */
public interface NicoNicoBroadcasterComment {
    int getNumber();

    String getText();

    int getVpos();
}
