/*
 * Runs screen capture entirely through static state guarded by the class lock. startGrabbing posts
 * the GRAB runnable to a main-looper handler. Each grab takes the lock, captures one frame and
 * schedules the next one 50 ms later, then calls the listener after dropping the lock. A capture
 * paints black, draws the game window stretched or fitted according to the session layout, and
 * adds overlays in z-order while the capture mode matches. It then draws the RenderEngine layer
 * and converts the result to YUV420SP in a recycled byte array. Overlay setters render their NV21
 * images into bitmaps once, so each frame only draws them.
 */
package jp.solveren.android.sdk.infrastructure.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import java.util.TreeMap;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.layout.Corner;
import jp.solveren.android.sdk.infrastructure.render.RenderEngine;

/**
 * 画面グラバーです。メインスレッドで 50 ms ごとに、ゲームのアクティビティのウィンドウを android.graphics で
 * 配信フレームの大きさに描き、重ねる絵を描き足し、YUV420SP にしてフレームリスナーへ渡します。
 */
public final class ScreenGrabberService {

    /**
     * The next grab is posted only after a capture finishes, so the real period is capture time
     * plus 50 ms, at most 20 frames per second.
     */
    private static final long INTERVAL_MS = 50;
    /**
     * Shared bitmap filtering paint used when render scales and rotates an overlay.
     */
    private static final Paint FILTER = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * One shared instance, so removeCallbacks(GRAB) can cancel the pending grab.
     */
    private static final Runnable GRAB = new Runnable() {
        @Override
        public void run() {
            grab();
        }
    };

    private static FrameListener frameListener;
    /**
     * Used only by isHighResolution; the frame size itself comes from startGrabbing.
     */
    private static CaptureSize size = new CaptureSize(0, 0);
    private static CompositionLayoutConfig session = new CompositionLayoutConfig();
    /**
     * {@link CaptureMode} の値。0 の間は重ねる絵を描きません。
     */
    private static int captureMode;
    /**
     * 重ねる絵を重なりの順に持ちます。
     */
    private static final TreeMap<Integer, Placement> overlays = new TreeMap<Integer, Placement>();
    /**
     * Created lazily on the main looper, so grabs always run on the main thread whatever thread
     * starts them.
     */
    private static Handler handler;
    /**
     * Checked at the top of grab, so a grab already dequeued after pauseGrabbing returns without
     * capturing.
     */
    private static boolean grabbing;
    private static int width;
    private static int height;
    /**
     * Reused between captures while the frame size stays the same.
     */
    private static Bitmap frame;
    /**
     * Scratch ARGB pixels, sized together with frame.
     */
    private static int[] pixels;
    /**
     * 受け手が返したフレームのバッファ。次のフレームに使います。
     */
    private static byte[] spare;

    private ScreenGrabberService() {
    }

    /**
     * 端末の画面の大きさを設定します。
     */
    public static synchronized void setCaptureSize(int width, int height) {
        size = new CaptureSize(width, height);
    }

    public static synchronized CaptureSize getSize() {
        return size;
    }

    public static synchronized CompositionLayoutConfig getSession() {
        return session;
    }

    public static synchronized void setSession(CompositionLayoutConfig layout) {
        session = layout;
    }

    /**
     * 画面が 4:3 かそれより縦長なら、高さ 384 で取り込むので true です。16:9 の横長の画面なら 288 です。
     */
    public static synchronized boolean isHighResolution() {
        // Worked values: 1080x1920 gives 7680 >= 3240, true; 1440x1080 gives 4320 >= 4320, true;
        // 1920x1080 gives 4320 >= 5760, false.
        return size.getHeight() * 4 >= size.getWidth() * 3;
    }

    public static synchronized void setFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    /**
     * 指定の大きさで取り込みを始めます。取り込み中に呼んでも取り込みは一本のままです。
     */
    public static synchronized void startGrabbing(int frameWidth, int frameHeight) {
        // A new size takes effect at the next capture, where the bitmap and pixel array are
        // reallocated.
        width = frameWidth;
        height = frameHeight;
        grabbing = true;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Removing before posting keeps a single pending grab however often this is called; the
        // first grab runs as soon as the main thread is free.
        handler.removeCallbacks(GRAB);
        handler.post(GRAB);
    }

    public static synchronized void pauseGrabbing() {
        // Keeps the listener, bitmaps and overlays, so startGrabbing can resume with them.
        grabbing = false;
        if (handler != null) {
            handler.removeCallbacks(GRAB);
        }
    }

    public static synchronized void stopGrabbing() {
        pauseGrabbing();
        // A grab that already read the listener under the lock still delivers that one frame after
        // this returns.
        frameListener = null;
    }

    /**
     * 描画用の画像と重ねる絵を捨てます。カメラの絵を描くかどうかは変わりません。
     */
    public static synchronized void release() {
        // The next capture reallocates the bitmap, the pixel array and the output array.
        frame = null;
        pixels = null;
        spare = null;
        overlays.clear();
    }

    /**
     * 重ねる絵を描き始めます。
     */
    public static synchronized void startSession(int mode) {
        // Overlays are drawn only while mode equals RENDER_ON_SCREEN_AND_CAPTURED_FRAME.
        captureMode = mode;
    }

    public static synchronized void stopSession() {
        captureMode = 0;
    }

    static synchronized void recycle(byte[] data) {
        // Only one spare is kept; a later call replaces an earlier one.
        spare = data;
    }

    /**
     * NV21 の絵を (x, y) に左上を合わせて重ねます。同じ重なりの順の絵は置き換えます。
     */
    public static synchronized void setOverlayPosition(byte[] image, int zOrder, int imageWidth, int imageHeight,
            int stride, int format, float x, float y, float scaleX, float scaleY, int alpha, float rotation,
            float cornerRadius, float borderWidth, int borderColor) {
        // zOrder is the map key, so the same zOrder replaces the old overlay. The image is
        // rendered now, under the class lock, so later changes to the array do not show and a
        // pending grab waits for the render.
        overlays.put(zOrder, new Placement(render(image, imageWidth, imageHeight, stride, scaleX, scaleY, rotation,
                cornerRadius, borderWidth, borderColor), null, 0, x, y, alpha));
    }

    /**
     * NV21 の絵を、フレームの角から縦横とも offset だけ離して重ねます。
     */
    public static synchronized void setAnchoredOverlay(byte[] image, int zOrder, int imageWidth, int imageHeight,
            int stride, int format, Corner corner, float offset, float scaleX, float scaleY, int alpha,
            float rotation, float cornerRadius, float borderWidth, int borderColor) {
        // The corner position is worked out at draw time from the current frame size, so it
        // follows size changes; x and y are unused for anchored placements.
        overlays.put(zOrder, new Placement(render(image, imageWidth, imageHeight, stride, scaleX, scaleY, rotation,
                cornerRadius, borderWidth, borderColor), corner, offset, 0, 0, alpha));
    }

    /**
     * 取り込みに失敗したら取り込みを止め、リスナーへ知らせます。
     */
    private static void grab() {
        FrameListener listener;
        CapturedFrame captured = null;
        synchronized (ScreenGrabberService.class) {
            if (!grabbing) {
                return;
            }
            // Read under the lock so the listener used for delivery is the one current when this
            // frame was captured.
            listener = frameListener;
            try {
                captured = capture();
                // Rescheduled only after a successful capture; after a RuntimeException nothing is
                // posted, so grabbing stays paused.
                handler.postDelayed(GRAB, INTERVAL_MS);
            } catch (RuntimeException e) {
                Logger.postReleaseError("failed to capture the screen", e);
                pauseGrabbing();
            }
        }
        // captured is null here only when capture threw, since the not-grabbing case returned
        // earlier.
        if (captured == null) {
            listener.onCaptureError(ErrorCode.ChatMessage.INTERNAL_ERROR);
        } else {
            listener.onFrameCaptured(captured);
        }
    }

    private static CapturedFrame capture() {
        // A size change replaces both the bitmap and the pixel array so they stay matched.
        if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pixels = new int[width * height];
        }
        Canvas canvas = new Canvas(frame);
        // The black fill is what remains in letterbox areas and under anything the window does not
        // cover.
        canvas.drawColor(Color.BLACK);
        View window = UnityPlayer.currentActivity.getWindow().getDecorView();
        drawWindow(canvas, window);
        if (captureMode == CaptureMode.RENDER_ON_SCREEN_AND_CAPTURED_FRAME) {
            for (Placement placement : overlays.values()) {
                placement.draw(canvas);
            }
        }
        // Drawn after the overlays, so whatever RenderEngine draws sits above them; it gets the
        // window's size, not the frame's.
        RenderEngine.drawFrame(canvas, window.getWidth(), window.getHeight());

        // The spare is reused only at exactly width times height times 3/2 bytes; for 640x360 that
        // is 345600 bytes.
        byte[] data = spare != null && spare.length == width * height * 3 / 2 ? spare : new byte[width * height * 3 / 2];
        // Cleared so the same array is not handed out twice before the receiver releases it.
        spare = null;
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        toYuv420sp(pixels, width, height, data);
        return new CapturedFrame(width, height, CapturedFrame.PixelFormat.YUV420SP, SystemClock.elapsedRealtime(),
                new CapturedFrame.Buffer(data));
    }

    private static void drawWindow(Canvas canvas, View window) {
        canvas.save();
        if (!session.isEnabled()) {
            // Separate x and y scales stretch the window: 1080x1920 into 640x360 scales x by about
            // 0.593 and y by 0.1875.
            canvas.scale((float) width / window.getWidth(), (float) height / window.getHeight());
        } else {
            // The smaller scale fits the whole window: 1080x1920 into 640x360 uses 0.1875, giving
            // 202.5x360.
            float scale = Math.min((float) width / window.getWidth(), (float) height / window.getHeight());
            if (session.isPortrait()) {
                // Only portrait layouts are centred; that example shifts right by (640 - 202.5) /
                // 2 = 218.75, while landscape layouts stay at the top left.
                canvas.translate((width - window.getWidth() * scale) / 2, (height - window.getHeight() * scale) / 2);
            }
            canvas.scale(scale, scale);
        }
        window.draw(canvas);
        // Restored so overlays and the RenderEngine layer draw in plain frame coordinates.
        canvas.restore();
    }

    /**
     * 絵を拡大、左右反転、回転し、角を丸めて縁を描いた画像にします。
     */
    private static Bitmap render(byte[] image, int imageWidth, int imageHeight, int stride, float scaleX,
            float scaleY, float rotation, float cornerRadius, float borderWidth, int borderColor) {
        int[] argb = new int[imageWidth * imageHeight];
        nv21ToArgb(image, imageWidth, imageHeight, stride, argb);
        Bitmap picture = Bitmap.createBitmap(argb, imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        // Any rotation that is not a multiple of 180 degrees, such as 90 or 270, swaps the target
        // width and height.
        boolean turned = rotation % 180 != 0;
        // The absolute value keeps the size positive when a negative scale mirrors the image.
        float scaledWidth = imageWidth * Math.abs(scaleX);
        float scaledHeight = imageHeight * Math.abs(scaleY);
        // Example: 320x240 with scaleX -0.5, scaleY 0.5 and rotation 90 scales to 160x120 and
        // becomes a 120x160 target.
        int targetWidth = Math.round(turned ? scaledHeight : scaledWidth);
        int targetHeight = Math.round(turned ? scaledWidth : scaledHeight);

        Matrix matrix = new Matrix();
        // The image centre is moved to the origin, scaled (a negative factor mirrors it), rotated
        // about that centre, then moved to the centre of the target bitmap.
        matrix.setTranslate(-imageWidth / 2f, -imageHeight / 2f);
        matrix.postScale(scaleX, scaleY);
        matrix.postRotate(rotation);
        matrix.postTranslate(targetWidth / 2f, targetHeight / 2f);

        Bitmap placed = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(placed);
        Path outline = new Path();
        outline.addRoundRect(new RectF(0, 0, targetWidth, targetHeight), cornerRadius, cornerRadius,
                Path.Direction.CW);
        // The clip leaves the rounded corners transparent.
        canvas.clipPath(outline);
        canvas.drawBitmap(picture, matrix, FILTER);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // Insetting by half the stroke keeps the whole border inside the bitmap.
            float half = borderWidth / 2;
            canvas.drawRoundRect(new RectF(half, half, targetWidth - half, targetHeight - half), cornerRadius,
                    cornerRadius, border);
        }
        return placed;
    }

    /**
     * BT.601 の式で NV21 (Y 面のあとに V, U の順) を ARGB にします。
     */
    static void nv21ToArgb(byte[] nv21, int imageWidth, int imageHeight, int stride, int[] argb) {
        // The chroma plane starts after stride times height bytes, and its rows use the same
        // stride.
        int chroma = stride * imageHeight;
        for (int j = 0; j < imageHeight; j++) {
            for (int i = 0; i < imageWidth; i++) {
                int y = Math.max((nv21[j * stride + i] & 0xff) - 16, 0);
                // Each 2x2 block shares one V,U pair: row j>>1 and the even column i&~1.
                int index = chroma + (j >> 1) * stride + (i & ~1);
                int v = (nv21[index] & 0xff) - 128;
                int u = (nv21[index + 1] & 0xff) - 128;
                // Coefficients are scaled by 256 with +128 for rounding; luma byte 235 with
                // neutral chroma gives (298*219+128)>>8 = 255, pure white.
                int r = clamp((298 * y + 409 * v + 128) >> 8);
                int g = clamp((298 * y - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * y + 516 * u + 128) >> 8);
                // Alpha is forced opaque.
                argb[j * imageWidth + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    /**
     * BT.601 の式で ARGB を YUV420SP (Y 面のあとに U, V の順) にします。色差は 2x2 の左上の画素から取ります。
     */
    static void toYuv420sp(int[] argb, int frameWidth, int frameHeight, byte[] yuv) {
        // Walks forward through the interleaved chroma plane, writing U then V once per 2x2 block.
        int chroma = frameWidth * frameHeight;
        for (int j = 0; j < frameHeight; j++) {
            for (int i = 0; i < frameWidth; i++) {
                int c = argb[j * frameWidth + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                // Limited range: white (255,255,255) gives 235 and black gives 16.
                yuv[j * frameWidth + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    // Gray input gives 0 before the offset, so U and V come out as 128.
                    yuv[chroma++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[chroma++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    /**
     * Keeps fixed-point colour results within one byte, 0 to 255.
     */
    private static int clamp(int value) {
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }

    /**
     * フレームに重ねる絵と、その置き場所です。
     */
    private static final class Placement {

        private final Bitmap image;
        private final Corner corner;
        private final float offset;
        private final float x;
        private final float y;
        /**
         * Each placement has its own paint, so alpha differs per overlay.
         */
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        /**
         * @param corner 角に寄せないなら null で、そのときは (x, y) に置きます
         */
        Placement(Bitmap image, Corner corner, float offset, float x, float y, int alpha) {
            this.image = image;
            this.corner = corner;
            this.offset = offset;
            this.x = x;
            this.y = y;
            paint.setAlpha(alpha);
        }

        void draw(Canvas canvas) {
            float left = x;
            float top = y;
            if (corner != null) {
                // Uses the frame size at draw time: a 120x160 image at BOTTOM_RIGHT with offset 10
                // in a 640x360 frame lands at left 510, top 190.
                left = corner == Corner.TOP_LEFT || corner == Corner.BOTTOM_LEFT ? offset : width - image.getWidth() - offset;
                top = corner == Corner.TOP_LEFT || corner == Corner.TOP_RIGHT ? offset : height - image.getHeight() - offset;
            }
            canvas.drawBitmap(image, left, top, paint);
        }
    }
}
