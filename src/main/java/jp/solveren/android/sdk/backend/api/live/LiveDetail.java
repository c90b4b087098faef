/*
 * Immutable program summary whose ID, title and view count are set once in the constructor.
 * LiveProgram extends it, which lets LiveApiClient copy program lists into detail lists.
 */
package jp.solveren.android.sdk.backend.api.live;

/**
 * ポータルに出す番組です。
 */
public class LiveDetail {
    private final String id;
    private final String title;
    private final int viewCount;

    public LiveDetail(String id, String title, int viewCount) {
        this.id = id;
        this.title = title;
        this.viewCount = viewCount;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return 来場者数
     */
    public int getViewCount() {
        return viewCount;
    }
}
