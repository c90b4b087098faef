/*
 * Receives each grabbed frame and capture failures; ScreenGrabberService calls it on the main
 * thread, outside its lock.
 */
package jp.solveren.android.sdk.infrastructure.capture;

import jp.solveren.android.sdk.backend.base.ErrorCode;

/**
 * 画面グラバーが取り込んだフレームと、取り込みの失敗を受け取ります。
 */
public interface FrameListener {

    /**
     * 受け手はフレームのバッファを使い終えたら release を呼びます。
     */
    void onFrameCaptured(CapturedFrame capturedFrame);

    void onCaptureError(ErrorCode.ChatMessage chatMessage);
}
