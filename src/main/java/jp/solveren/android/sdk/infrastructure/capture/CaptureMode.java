/*
 * Holds the capture-mode constant; ScreenGrabberService draws overlays only while its mode equals
 * it.
 */
package jp.solveren.android.sdk.infrastructure.capture;

/**
 * カメラの絵をどこに描くかです。
 */
public final class CaptureMode {

    /**
     * 配信のフレームに描く。画面グラバーは端末の画面には描かない
     */
    public static final int RENDER_ON_SCREEN_AND_CAPTURED_FRAME = 1;

    private CaptureMode() {
    }
}
