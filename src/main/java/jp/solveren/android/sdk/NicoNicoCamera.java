/*
 * Controls the camera preview laid over the stream and the microphone: gain and frame rate,
 * whether video and audio recording are supported, whether the camera is running, and the
 * preview's visibility, border, corner, size, margin and position.
 */
package jp.solveren.android.sdk;

/**
 * 配信に重ねるカメラのプレビューとマイクを操作します。
 */
public interface NicoNicoCamera {

    /**
     * プレビューを置く画面の隅です。
     */
    enum OverlapPreviewGravity {
        /**
         * Picks which of the four screen corners the preview sits in.
         */
        TopLeft, TopRight, BottomLeft, BottomRight
    }

    float getMicrophoneGain();

    void setMicrophoneGain(float gain);

    int getFramesPerSecond();

    void setFramesPerSecond(int framesPerSecond);

    boolean isVideoRecordingSupported();

    boolean isAudioRecordingSupported();

    boolean isPreviewVisible();

    void setPreviewVisible(boolean visible);

    boolean isRunning();

    /**
     * Takes the border colour as four separate components, while getPreviewBorderColor returns a
     * single int.
     */
    void setPreviewBorderColor(int alpha, int red, int green, int blue);

    int getPreviewBorderColor();

    void setPreviewBorderWidth(float width);

    float getPreviewBorderWidth();

    OverlapPreviewGravity getPreviewGravity();

    void setPreviewGravity(OverlapPreviewGravity gravity);

    void setPreviewHeight(float height);

    float getPreviewHeight();

    void setPreviewWidth(float width);

    float getPreviewWidth();

    void setPreviewMargin(float margin);

    float getPreviewMargin();

    void setPreviewPositionX(float value);

    float getPreviewPositionX();

    void setPreviewPositionY(float value);

    float getPreviewPositionY();
}
