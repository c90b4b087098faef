/*
 * Queues comment posts and handles them on one daemon thread that start creates. The thread takes
 * each post in order, lays out its text with a DefaultCommentLayouter for the given screen size,
 * and hands the listener a PatchRequest through onPatchRequested. post only enqueues, so posts
 * made before start wait in the queue until the thread runs. The listener is also stored in the
 * PatchRequest itself.
 */
package jp.solveren.android.sdk.domain.comment;

import java.util.concurrent.LinkedBlockingQueue;

import jp.solveren.android.sdk.infrastructure.graphics.StyledText;
import jp.solveren.android.sdk.infrastructure.render.PatchRequest;
import jp.solveren.android.sdk.infrastructure.render.RenderedPatch;

/**
 * 自分のスレッドでコメントの見た目を決め、画像を描く依頼を作ります。
 */
public final class CommentPoster {

    /**
     * 依頼の作成と、画像が描けたか描けなかったかを受け取ります。
     */
    public interface PostListener {
        void onPatchRequested(Comment comment, PatchRequest patch);

        void onPatchFailed(PatchRequest patch);

        void onPatchCompleted(PatchRequest patch, RenderedPatch image);
    }

    private static final class Post {
        final Comment comment;
        final int width;
        final int height;
        final PostListener listener;

        Post(Comment comment, int width, int height, PostListener listener) {
            this.comment = comment;
            this.width = width;
            this.height = height;
            this.listener = listener;
        }
    }

    private final CommentLayouter layouter = new DefaultCommentLayouter();
    /**
     * Unbounded in practice, so post does not block the caller.
     */
    private final LinkedBlockingQueue<Post> posts = new LinkedBlockingQueue<Post>();

    public void start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // take blocks until a post arrives, so the thread sleeps while the queue
                        // is empty.
                        Post post = posts.take();
                        StyledText text = layouter.layout(post.comment, post.width, post.height);
                        post.listener.onPatchRequested(post.comment, new PatchRequest(text, post.listener));
                    }
                } catch (InterruptedException e) {
                    // The loop has no other exit; restoring the interrupt flag keeps the
                    // interruption visible as the thread ends.
                    Thread.currentThread().interrupt();
                }
            }
        }, "CommentPoster");
        // As a daemon, this thread does not keep the process alive on its own.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * @param width  画面の幅
     * @param height 画面の高さ
     */
    public void post(Comment comment, int width, int height, PostListener listener) {
        posts.add(new Post(comment, width, height, listener));
    }
}
