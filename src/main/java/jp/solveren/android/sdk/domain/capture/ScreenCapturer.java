/*
 * Connects a screen grabber service to the media pipeline. start fixes the capture size, registers
 * this object as the frame listener and starts grabbing; onConnectionOk restarts with the same
 * size and onConnectionBusy pauses. Captured frames of the expected size are wrapped as VideoFrame
 * and handed to the frame receiver, and all others have their buffers released. Camera frames are
 * copied into an OverlayItem that is made and added as an overlay on the first frame, so its
 * placement reaches the grabber through PositionListener. The capturing flag is set by
 * setCaptureMode, cleared by stopRender and reported by isRendering.
 */
package jp.solveren.android.sdk.domain.capture;

import jp.solveren.android.sdk.backend.base.ErrorCode;
import jp.solveren.android.sdk.domain.live.OverlayItem;
import jp.solveren.android.sdk.domain.media.MediaFrameReceiver;
import jp.solveren.android.sdk.domain.media.Overlay;
import jp.solveren.android.sdk.domain.media.VideoRenderer;
import jp.solveren.android.sdk.infrastructure.capture.CapturedFrame;
import jp.solveren.android.sdk.infrastructure.capture.FrameListener;
import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;

public final class ScreenCapturer implements VideoRenderer, FrameListener {

    /**
     * Receives errors relayed by onCaptureError; when no listener was given, errors are dropped.
     */
    public interface Listener {
        void onCaptureError(ErrorCode.ChatMessage chatMessage);
    }

    private Listener listener;
    private boolean capturing;
    private int source;
    private int width;
    private int height;
    private int frameRate;
    private MediaFrameReceiver<Frame> frameReceiver;
    /**
     * カメラの絵。最初のカメラのフレームで作られます。
     */
    private OverlayItem camera;

    public ScreenCapturer(int source, Listener listener) {
        this.source = source;
        this.listener = listener;
    }

    /**
     * Width is always 512 and the frame rate 20; only height comes from the caller. The listener
     * is registered before grabbing starts, so it is in place for the first captured frame.
     */
    @Override
    public final void start(int height) {
        width = 512;
        this.height = height;
        frameRate = 20;
        ScreenGrabberService.setFrameListener(this);
        ScreenGrabberService.startGrabbing(width, this.height);
    }

    /**
     * Restarts with the size saved by start; if start has not run yet, width and height are still
     * 0.
     */
    @Override
    public final void onConnectionOk() {
        ScreenGrabberService.setFrameListener(this);
        ScreenGrabberService.startGrabbing(width, height);
    }

    @Override
    public final void onConnectionBusy() {
        // Only the grabbing pauses; the camera picture stays set, so isRendering is unchanged.
        ScreenGrabberService.pauseGrabbing();
    }

    @Override
    public final void stop() {
        // Only the grabbing ends; the capture mode stays for the next start, so isRendering is
        // unchanged until stopRender.
        ScreenGrabberService.stopGrabbing();
        ScreenGrabberService.release();
    }

    @Override
    public final boolean isRendering() {
        return this.capturing;
    }

    @Override
    public final void onCaptureError(ErrorCode.ChatMessage chatMessage) {
        if (this.listener != null) {
            this.listener.onCaptureError(chatMessage);
        }
    }

    /**
     * Rendering is marked active before the session starts; stopRender is the only method here
     * that clears the flag.
     */
    @Override
    public final void setCaptureMode(int captureMode) {
        capturing = true;
        ScreenGrabberService.startSession(captureMode);
    }

    @Override
    public final void stopRender() {
        capturing = false;
        ScreenGrabberService.stopSession();
    }

    /**
     * The cast requires every Overlay passed here to be an OverlayItem, or a ClassCastException is
     * thrown.
     */
    @Override
    public final void addOverlay(Overlay overlay) {
        OverlayItem overlayItem = (OverlayItem) overlay;
        overlayItem.getLayout().setPlacementListener(new PositionListener(this, overlayItem));
    }

    @Override
    public final void setFrameReceiver(MediaFrameReceiver<Frame> frameReceiver) {
        this.frameReceiver = frameReceiver;
    }

    /**
     * カメラのフレームをカメラの絵に写し、設定の配置でグラバーへ送ります。
     */
    @Override
    public final void onFrame(CameraFrame frame) {
        // The camera overlay is created on the first frame and registered through addOverlay;
        // later frames only copy into it.
        if (camera == null) {
            camera = new OverlayItem();
            addOverlay(camera);
        }
        frame.copyTo(camera);
    }

    @Override
    public final void onFrameCaptured(CapturedFrame capturedFrame) {
        // A frame whose size differs from the requested one, e.g. 720 wide while width is 512, is
        // not passed on and its buffer is released at once.
        if (capturedFrame.getWidth() == width && capturedFrame.getHeight() == height) {
            int colorFormat;
            // Maps the grabber's colour format to the ColorFormat constant used by VideoFrame; any
            // other format throws.
            switch (capturedFrame.getColorFormat()) {
                case YUV420SP:
                    colorFormat = ColorFormat.YUV420SP;
                    break;
                case YVU420SP:
                    colorFormat = ColorFormat.YVU420SP;
                    break;
                default:
                    throw new IllegalStateException("Unknown color format: " + capturedFrame.getColorFormat());
            }
            VideoFrame videoFrame = new VideoFrame(colorFormat, capturedFrame.getWidth(), capturedFrame.getHeight(),
                    capturedFrame.getTimestamp(), capturedFrame.getBuffer());
            // The receiver takes the frame; with no receiver set, the frame is released here so
            // its buffer is not held.
            if (this.frameReceiver != null) {
                this.frameReceiver.onFrame(videoFrame);
            } else {
                videoFrame.release();
            }
        } else {
            capturedFrame.getBuffer().release();
        }
    }
}
