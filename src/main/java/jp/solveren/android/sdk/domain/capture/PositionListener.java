/*
 * Pushes an overlay's placement to the static ScreenGrabberService whenever its layout reports a
 * change; ScreenCapturer.addOverlay creates one per overlay and sets it as that layout's placement
 * listener. Every call resends the overlay's full state: image, z-order, size, stride and format,
 * plus scale, alpha, rotation, corner radius and border from its layout. Alongside that state it
 * sends either an absolute position or a corner and offset. The four offset setters each pick a
 * fixed Corner and share applyOffset, while setPosition uses the separate absolute-position call.
 */
package jp.solveren.android.sdk.domain.capture;

import jp.solveren.android.sdk.domain.live.OverlayItem;
import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;
import jp.solveren.android.sdk.infrastructure.layout.Corner;

final class PositionListener implements CaptureConfig.ValueListener {

    final ScreenCapturer capturer;
    final OverlayItem overlay;

    PositionListener(ScreenCapturer screenCapturer, OverlayItem overlayItem) {
        this.capturer = screenCapturer;
        this.overlay = overlayItem;
    }

    /**
     * Every value other than corner and offset is reread from the overlay at call time, so scale
     * or alpha changed earlier on the layout reaches the grabber together with the new offset.
     */
    private void applyOffset(Corner corner, float offset) {
        ScreenGrabberService.setAnchoredOverlay(this.overlay.getImage(), this.overlay.getLayout().getZOrder(), this.overlay.getWidth(), this.overlay.getHeight(), this.overlay.getStride(), this.overlay.getFormat(), corner, offset, this.overlay.getLayout().getScaleX(), this.overlay.getLayout().getScaleY(), this.overlay.getLayout().getAlpha(), this.overlay.getLayout().getRotation(), this.overlay.getLayout().getCornerRadius(), this.overlay.getLayout().getBorderWidth(), this.overlay.getLayout().getBorderColor());
    }

    /**
     * Places the overlay at absolute x and y instead of anchoring it to a corner.
     */
    @Override
    public final void setPosition(float x, float y) {
        ScreenGrabberService.setOverlayPosition(this.overlay.getImage(), this.overlay.getLayout().getZOrder(), this.overlay.getWidth(), this.overlay.getHeight(), this.overlay.getStride(), this.overlay.getFormat(), x, y, this.overlay.getLayout().getScaleX(), this.overlay.getLayout().getScaleY(), this.overlay.getLayout().getAlpha(), this.overlay.getLayout().getRotation(), this.overlay.getLayout().getCornerRadius(), this.overlay.getLayout().getBorderWidth(), this.overlay.getLayout().getBorderColor());
    }

    /**
     * Each offset setter passes its own fixed Corner constant, so changing which corner an edge
     * uses means editing only that setter.
     */
    @Override
    public final void setOffsetLeft(float offset) {
        applyOffset(Corner.BOTTOM_RIGHT, offset);
    }

    @Override
    public final void setOffsetTop(float offset) {
        applyOffset(Corner.TOP_LEFT, offset);
    }

    @Override
    public final void setOffsetRight(float offset) {
        applyOffset(Corner.TOP_RIGHT, offset);
    }

    @Override
    public final void setOffsetBottom(float offset) {
        applyOffset(Corner.BOTTOM_LEFT, offset);
    }
}
