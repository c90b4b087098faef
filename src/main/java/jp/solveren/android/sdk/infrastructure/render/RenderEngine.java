/*
 * Keeps the overlay state in static fields guarded by the class lock. Setters store the frame
 * source, clock, sample receiver, reset listener and viewport. drawFrame records the canvas and
 * view sizes, copies that state under the lock, then outside it advances the clock, posts a sample
 * comment, builds the draw list and paints it into the viewport. submitPatch works on its own,
 * turning a request into a bitmap. A draw failure stops the engine and calls the reset listener.
 */
package jp.solveren.android.sdk.infrastructure.render;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;

import jp.solveren.android.sdk.domain.comment.CommentReceiverListener;

/**
 * 配信の映像にコメントを重ねて描きます。映像の一枚ごとに {@link #drawFrame} が呼ばれ、そのたびに
 * 時間を進め、描くスプライトの一覧を作らせ、表示領域に描きます。
 * <p>
 * 大きさは二通りあります。surface は配信の映像の大きさ、view はゲームの画面の大きさです。表示領域
 * (viewport) は view の単位で表します。
 */
public final class RenderEngine {

    /**
     * 描画が失敗して止まったことを受け取ります。
     */
    public interface ResetListener {
        void onReset();
    }

    /**
     * CommentManager は表示領域の半分の大きさで並べるので、描くときに 2 倍にします。
     */
    private static final float COMMENT_SCALE = 2f;

    /**
     * These four defaults hold only until the first drawFrame overwrites them with the real sizes.
     */
    private static int surfaceWidth = 512;
    private static int surfaceHeight = 288;
    private static int viewWidth = 512;
    private static int viewHeight = 288;
    /**
     * Stored as left, top, right and bottom in view units, and copied whenever it leaves the lock.
     */
    private static final Rect viewport = new Rect();
    private static RenderLoop.FrameSource frameSource;
    private static TimestampedHandler timestampedHandler;
    private static ResetListener resetListener;
    private static CommentReceiverListener receiver;
    private static boolean running;
    private static boolean commentsVisible = true;
    /**
     * Uptime of the previous frame; it is only read when running is true.
     */
    private static long lastFrameTime;

    private RenderEngine() {
    }

    public static synchronized int getSurfaceWidth() {
        return surfaceWidth;
    }

    public static synchronized int getSurfaceHeight() {
        return surfaceHeight;
    }

    public static synchronized int getViewWidth() {
        return viewWidth;
    }

    public static synchronized int getViewHeight() {
        return viewHeight;
    }

    /**
     * Only the running and visibility flags are reset; the viewport, sources and listeners keep
     * their values.
     */
    public static synchronized void initialize() {
        running = false;
        commentsVisible = true;
    }

    public static synchronized void setViewport(int x, int y, int width, int height) {
        // Rect takes right and bottom, so x 10, width 320 gives right 330.
        viewport.set(x, y, x + width, y + height);
    }

    public static synchronized void setFrameSource(RenderLoop.FrameSource source) {
        frameSource = source;
    }

    public static synchronized void setTimestampedHandler(TimestampedHandler handler) {
        timestampedHandler = handler;
    }

    public static synchronized void setResetListener(ResetListener listener) {
        resetListener = listener;
    }

    public static synchronized void setReceiver(CommentReceiverListener commentReceiver) {
        receiver = commentReceiver;
    }

    /**
     * The comments always follow the player rect; nothing fixes the viewport.
     */
    public static boolean isViewportLocked() {
        return false;
    }

    /**
     * While comments are hidden, new ones are not kept.
     */
    public static synchronized boolean isSuspended() {
        return !commentsVisible;
    }

    /**
     * @return 止められてから後に映像が一枚でも描かれたか
     */
    public static synchronized boolean isRunning() {
        return running;
    }

    public static synchronized void stop() {
        running = false;
    }

    /**
     * Dropping the listener and receiver means later frames neither report a reset nor post sample
     * comments; the frame source and clock stay set.
     */
    public static synchronized void shutdown() {
        running = false;
        resetListener = null;
        receiver = null;
    }

    /**
     * Every frame is drawn anew, so there is no drawn picture to throw away.
     */
    public static void invalidate() {
    }

    public static synchronized void setCommentsVisible(boolean visible) {
        commentsVisible = visible;
    }

    public static synchronized Rect getDisplayRect() {
        // A copy is returned, so callers cannot change the engine's viewport.
        return new Rect(viewport);
    }

    /**
     * コメントの画像を描き、依頼主に渡します。空の文字は描けずに失敗を知らせます。
     */
    public static void submitPatch(PatchRequest request) {
        RenderedPatch patch;
        try {
            // Any IllegalArgumentException from drawing becomes onPatchFailed. On success the
            // patch is not kept here, so the listener holds the only reference.
            patch = new RenderedPatch(request.text.draw());
        } catch (IllegalArgumentException e) {
            request.listener.onPatchFailed(request);
            return;
        }
        request.listener.onPatchCompleted(request, patch);
    }

    /**
     * 配信の映像一枚にコメントを描きます。
     *
     * @param canvas     映像 (surface の大きさ)
     * @param viewWidth  映像に縮めたゲームの画面の幅
     * @param viewHeight 映像に縮めたゲームの画面の高さ
     */
    public static void drawFrame(Canvas canvas, int viewWidth, int viewHeight) {
        RenderLoop.FrameSource source;
        TimestampedHandler clock;
        CommentReceiverListener sampleReceiver;
        long elapsed;
        float scaleX;
        float scaleY;
        Rect area;
        // State is copied under the lock, and the callbacks below run without holding it.
        synchronized (RenderEngine.class) {
            surfaceWidth = canvas.getWidth();
            surfaceHeight = canvas.getHeight();
            RenderEngine.viewWidth = viewWidth;
            RenderEngine.viewHeight = viewHeight;
            source = frameSource;
            clock = timestampedHandler;
            sampleReceiver = receiver;
            long now = SystemClock.uptimeMillis();
            // The first frame after a stop or a failure passes 0; frames at uptime 1000 and 1033
            // pass 33.
            elapsed = running ? now - lastFrameTime : 0;
            lastFrameTime = now;
            // Without a frame source the engine counts as stopped and the frame is skipped.
            running = source != null;
            // For example a 1280 by 720 surface with a 640 by 360 view gives a scale of 2 on each
            // axis.
            scaleX = (float) surfaceWidth / viewWidth;
            scaleY = (float) surfaceHeight / viewHeight;
            // A null area marks the comments as hidden and skips drawing below.
            area = commentsVisible ? new Rect(viewport) : null;
        }
        if (source == null) {
            return;
        }
        if (clock != null) {
            clock.advanceTime(elapsed);
        }
        if (sampleReceiver != null) {
            sampleReceiver.postSampleComment();
        }
        // The list is built even while comments are hidden, so the source keeps its state current;
        // only the painting is skipped.
        DrawList list = source.buildFrame();
        if (area == null) {
            return;
        }
        canvas.save();
        // Viewport units are view pixels, so they are scaled to surface pixels: viewport left 10,
        // top 20, width 320 and height 180 at scale 2 translate by 20, 40 and clip to 640 by 360.
        canvas.translate(area.left * scaleX, area.top * scaleY);
        canvas.clipRect(0, 0, area.width() * scaleX, area.height() * scaleY);
        // Applied after the clip, so the clip stays in surface pixels while the sprites' half-size
        // layout is doubled.
        canvas.scale(COMMENT_SCALE, COMMENT_SCALE);
        try {
            list.draw(canvas);
        } catch (RuntimeException e) {
            // A picture that can no longer be drawn stops the comments; the receiver clears them
            // and tells the publisher.
            ResetListener listener;
            synchronized (RenderEngine.class) {
                // The next frame starts its time from zero; the lock is released before the
                // listener runs.
                running = false;
                listener = resetListener;
            }
            if (listener != null) {
                listener.onReset();
            }
        } finally {
            // The canvas transform and clip are restored on success and on failure alike, so the
            // caller's canvas is left as it was.
            canvas.restore();
        }
    }
}
