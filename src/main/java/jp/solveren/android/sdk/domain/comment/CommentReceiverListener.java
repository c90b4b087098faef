package jp.solveren.android.sdk.domain.comment;

import android.graphics.Rect;

import jp.solveren.android.sdk.publish.CommentChannel;

/**
 * コメントサーバーからのコメントを配信の映像に描くレシーバーです。
 */
public interface CommentReceiverListener extends CommentChannel.Listener {

    /**
     * コメントの描画が止まったことを受け取ります。
     */
    interface ReceiverCallback {
        void onReset();
    }

    /**
     * @param x      表示領域の左 (ゲームの画面の単位)
     * @param y      表示領域の上
     * @param width  表示領域の幅
     * @param height 表示領域の高さ
     */
    void setPlayerRect(int x, int y, int width, int height);

    /**
     * 最初の一回だけ、コメントの表示時刻の基準 (ミリ秒) を決めます。
     */
    void setBaseTime(long time);

    /**
     * これより前の時刻 (ミリ秒) に投稿されたコメントは描きません。設定するまでは何も描きません。
     */
    void setLastTime(long time);

    void setCommentsVisible(boolean visible);

    Rect getCommentRect();

    void release();

    void clearIfStopped();

    void clearIfRunning();

    void postSampleComment();

    void applyPlayerRect();
}
