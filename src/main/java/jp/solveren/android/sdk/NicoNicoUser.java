/*
 * Read-only profile of a user; PublishProgramImpl builds one as the program's broadcaster.
 */
package jp.solveren.android.sdk;

/**
 * サインインしたユーザーです。
 */
public interface NicoNicoUser {
    String getNickName();

    String getThumbnailSmallURL();

    String getThumbnailURL();

    String getUserId();

    boolean isPremium();
}
