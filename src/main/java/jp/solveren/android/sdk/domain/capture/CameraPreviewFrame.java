/*
 * Pairs one NV21 camera preview buffer with the capture config used to overlay it. copyTo drains
 * the slot into the overlay: it sets the image, then the layout's rotation, scale, alpha, stroke
 * width and colour, and finally has the config update the layout's placement listener.
 */
package jp.solveren.android.sdk.domain.capture;

import android.graphics.Color;

import jp.solveren.android.sdk.domain.live.OverlayItem;
import jp.solveren.android.sdk.infrastructure.image.FrameOrientation;
import jp.solveren.android.sdk.infrastructure.memory.ByteSlot;

/**
 * カメラのプレビューの NV21 フレームと、それを重ねるときの設定です。
 */
final class CameraPreviewFrame implements CameraFrame {

    private final CaptureConfig config;
    private final FrameOrientation orientation;
    private final int width;
    private final int height;
    private final ByteSlot buffer;
    private final boolean frontFacing;

    CameraPreviewFrame(CaptureConfig config, FrameOrientation orientation, int width, int height, ByteSlot buffer,
            boolean frontFacing) {
        this.config = config;
        this.orientation = orientation;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
        this.frontFacing = frontFacing;
    }

    /**
     * スロットを空けるのは写し終えてからなので、その間にカメラが画像を上書きすることはありません。
     * 前面カメラの絵は鏡像にします。
     */
    @Override
    public void copyTo(final OverlayItem overlay) {
        buffer.drainTo(new ByteSlot.SlotConsumer() {
            @Override
            public void accept(byte[] content) {
                overlay.setImage(content, width, height);
                // For a front camera the horizontal scale is negated, so a scale of 1.5 becomes
                // -1.5 across and 1.5 down; Color.rgb makes the colour fully opaque.
                overlay.getLayout().set(orientation.getRotation(),
                        frontFacing ? -config.getScale() : config.getScale(), config.getScale(), config.getAlpha(),
                        config.getStrokeWidth(), Color.rgb(config.getRed(), config.getGreen(), config.getBlue()));
                // Placement is applied inside the drain, after the layout values, so it runs while
                // the slot still holds this frame.
                config.applyTo(overlay.getLayout().getPlacementListener());
            }
        });
    }
}
