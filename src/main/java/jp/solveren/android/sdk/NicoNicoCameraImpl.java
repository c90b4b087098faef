/*
 * Implements NicoNicoCamera by forwarding every call to the NicoNico singleton, and keeps no state
 * of its own. Preview geometry, border color and anchor live in the object returned by
 * getStatistics(), so values set here are read back from there. Those values are shared with any
 * other code that uses the singleton. Each call fetches the instance again, so it must already
 * exist; only getPreviewGravity checks it for null.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.domain.capture.CaptureConfig;
import jp.solveren.android.sdk.publish.NicoNico;

public class NicoNicoCameraImpl implements NicoNicoCamera {
    private static final String TAG = NicoNicoCameraImpl.class.getSimpleName();

    /**
     * Reads the volume that setMicrophoneGain writes through setVolume.
     */
    @Override
    public float getMicrophoneGain() {
        return NicoNico.getInstance().getVolume();
    }

    @Override
    public int getFramesPerSecond() {
        return NicoNico.getInstance().getViewerCount();
    }

    @Override
    public boolean isVideoRecordingSupported() {
        return NicoNico.getInstance().isAvailable();
    }

    @Override
    public boolean isAudioRecordingSupported() {
        return NicoNico.getInstance().isCapturable();
    }

    @Override
    public boolean isPreviewVisible() {
        return NicoNico.getInstance().isFinished();
    }

    @Override
    public boolean isRunning() {
        // True only when isConnected and isRecordable are both true on the singleton.
        return NicoNico.getInstance().isConnected() && NicoNico.getInstance().isRecordable();
    }

    @Override
    public void setFramesPerSecond(int framesPerSecond) {
        NicoNico.getInstance().setQualityLevel(framesPerSecond);

    }

    @Override
    public void setMicrophoneGain(float gain) {
        NicoNico.getInstance().setVolume(gain);
    }

    @Override
    public void setPreviewBorderColor(int alpha, int red, int green, int blue) {
        // アルファ値は使用しない
        NicoNico.getInstance().getStatistics().setRgb(red, green, blue);
    }

    @Override
    public int getPreviewBorderColor() {
        // The packed value comes from toArgb on the stored color, so its alpha does not depend on
        // the alpha passed to setPreviewBorderColor.
        return NicoNico.getInstance().getStatistics().toArgb();
    }

    @Override
    public void setPreviewBorderWidth(float width) {
        NicoNico.getInstance().getStatistics().setStrokeWidth(width);
    }

    @Override
    public float getPreviewBorderWidth() {
        return NicoNico.getInstance().getStatistics().getStrokeWidth();
    }

    /**
     * The four anchors map one-to-one onto the four gravities, and setPreviewGravity maps them
     * back, so setting a gravity and then reading it gives the same value. Any other anchor, or a
     * missing singleton, returns null.
     */
    @Override
    public OverlapPreviewGravity getPreviewGravity() {
        if (NicoNico.getInstance() != null) {
            switch (NicoNico.getInstance().getStatistics().getAnchor()) {
                case CaptureConfig.Anchor.TOP:
                    return OverlapPreviewGravity.TopLeft;
                case CaptureConfig.Anchor.RIGHT:
                    return OverlapPreviewGravity.TopRight;
                case CaptureConfig.Anchor.BOTTOM:
                    return OverlapPreviewGravity.BottomLeft;
                case CaptureConfig.Anchor.LEFT:
                    return OverlapPreviewGravity.BottomRight;
                default:
                    return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void setPreviewGravity(OverlapPreviewGravity gravity) {
        // A null gravity throws NullPointerException at this switch, and a gravity outside the
        // four cases leaves the anchor unchanged.
        switch (gravity) {
            case TopLeft:
                NicoNico.getInstance().getStatistics().setAnchor(CaptureConfig.Anchor.TOP);
                break;
            case TopRight:
                NicoNico.getInstance().getStatistics().setAnchor(CaptureConfig.Anchor.RIGHT);
                break;
            case BottomLeft:
                NicoNico.getInstance().getStatistics().setAnchor(CaptureConfig.Anchor.BOTTOM);
                break;
            case BottomRight:
                NicoNico.getInstance().getStatistics().setAnchor(CaptureConfig.Anchor.LEFT);
                break;
        }
    }

    @Override
    public void setPreviewHeight(float height) {
        NicoNico.getInstance().getStatistics().setHeight(height);
    }

    @Override
    public float getPreviewHeight() {
        return NicoNico.getInstance().getStatistics().getHeight();
    }

    @Override
    public void setPreviewMargin(float margin) {
        NicoNico.getInstance().getStatistics().setOffset(margin);
    }

    @Override
    public float getPreviewMargin() {
        return NicoNico.getInstance().getStatistics().getOffset();
    }

    @Override
    public void setPreviewPositionX(float value) {
        NicoNico.getInstance().getStatistics().setPositionX(value);

    }

    @Override
    public float getPreviewPositionX() {
        return NicoNico.getInstance().getStatistics().getPositionX();
    }

    @Override
    public void setPreviewPositionY(float value) {
        NicoNico.getInstance().getStatistics().setPositionY(value);
    }

    @Override
    public float getPreviewPositionY() {
        return NicoNico.getInstance().getStatistics().getPositionY();
    }

    @Override
    public void setPreviewVisible(boolean isVisible) {
        // Visibility is not stored as a flag: showing the preview resumes the singleton and hiding
        // it pauses it.
        if (isVisible) {
            NicoNico.getInstance().onResume();
        } else {
            NicoNico.getInstance().onPause();
        }
    }

    @Override
    public void setPreviewWidth(float width) {
        NicoNico.getInstance().getStatistics().setWidth(width);
    }

    @Override
    public float getPreviewWidth() {
        return NicoNico.getInstance().getStatistics().getWidth();
    }

}
