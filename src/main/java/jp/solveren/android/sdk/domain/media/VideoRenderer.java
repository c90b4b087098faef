/*
 * Produces the Frames to stream while taking CameraFrames to lay over them. start and stop bound
 * the capture, onConnectionBusy and onConnectionOk pause and resume it with the connection, and
 * setCaptureMode and stopRender switch the camera overlay on and off.
 */
package jp.solveren.android.sdk.domain.media;

import jp.solveren.android.sdk.domain.capture.CameraFrame;
import jp.solveren.android.sdk.domain.capture.Frame;

/**
 * 配信する画面のフレームを作ります。カメラのフレームを受け取って画面に重ねます。
 */
public interface VideoRenderer extends MediaFrameSink<Frame>, MediaFrameReceiver<CameraFrame> {

    /**
     * 幅 512 で指定の高さのフレームの取り込みを始めます。
     */
    void start(int height);

    void stop();

    /**
     * 配信の送り出しが追いついたので、取り込みを再開します。
     */
    void onConnectionOk();

    /**
     * 配信の送り出しが詰まっているので、取り込みを止めます。
     */
    void onConnectionBusy();

    /**
     * カメラの絵を重ね始めます。
     *
     * @param captureMode {@link jp.solveren.android.sdk.infrastructure.capture.CaptureMode} の値
     */
    void setCaptureMode(int captureMode);

    /**
     * カメラの絵を重ねるのをやめます。
     */
    void stopRender();

    boolean isRendering();

    void addOverlay(Overlay overlay);
}
