/*
 * Adds nothing of its own; it passes all three values straight to LiveDetail.
 */
package jp.solveren.android.sdk.backend.api.live;

/**
 * ランキングや検索の一覧に並ぶ番組です。
 */
public final class LiveProgram extends LiveDetail {
    public LiveProgram(String id, String title, int viewCount) {
        super(id, title, viewCount);
    }
}
