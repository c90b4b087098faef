/*
 * Scroll comment that crosses from the right edge to the left at constant speed over a 4000-unit
 * duration. updateSpeed fixes speed and origin from the screen width and move derives X for any
 * time. setLane builds the two rectangles that overlapsTop and overlapsBottom test during
 * placement.
 */
package jp.solveren.android.sdk.domain.comment;

import android.graphics.Rect;

import jp.solveren.android.sdk.infrastructure.graphics.Sprite;

public final class ScrollComment extends DisplayItem {

    private Rect laneBounds;
    private Rect edgeBounds;
    private double speed = 0.0d;
    private double originX = 0.0d;

    public ScrollComment(Comment commentData, Sprite sprite, long vpos, long startTime) {
        super(commentData, sprite, vpos, startTime, 4000);
    }

    /**
     * E.g. width 640, comment 160, factor 1, start 1000: speed = 800 / 4000 = 0.2 and originX =
     * 840, so X is 640 at 1000 and -160 at 5000.
     */
    public final void updateSpeed(int width, double directionFactor) {
        this.speed = ((double) getWidth() + width) * directionFactor / getDuration();
        this.originX = width + this.speed * getTime();
    }

    /**
     * X is recomputed from the origin rather than stepped, so moving to any time and back restores
     * the same position.
     */
    public final void move(long elapsedTime) {
        setX((int) (this.originX - this.speed * elapsedTime));
    }

    public final boolean overlapsTop(PlacedComment other) {
        return Rect.intersects(this.laneBounds, other.getBounds());
    }

    public final boolean overlapsBottom(PlacedComment other) {
        return Rect.intersects(this.edgeBounds, other.getBounds());
    }

    /**
     * Must run before overlapsTop or overlapsBottom, which read these rectangles, and again after
     * each Y change.
     */
    public final void setLane(int lane) {
        this.laneBounds = new Rect(lane, getY(), getWidth() + lane, getY() + getHeight());
        this.edgeBounds = new Rect(-getWidth(), getY(), 0, getY() + getHeight());
    }
}
