package jp.solveren.android.sdk.domain.comment;

import android.graphics.Rect;

import jp.solveren.android.sdk.infrastructure.graphics.Sprite;

/**
 * Base for placed comments: position, size and opacity live in the Sprite, and the comment, start
 * time, duration and hidden flag are kept alongside. The hidden flag starts false and only hide
 * sets it.
 */
public abstract class DisplayItem implements PlacedComment {

    /**
     * One Rect reused by every getBounds call, refreshed from the sprite first.
     */
    private final Rect bounds;
    private Sprite sprite;
    private final Comment comment;
    private final long vpos;
    private final long startTime;
    private final long duration;
    private boolean hidden;

    /**
     * sprite must be non-null, since its position and size seed the bounds.
     */
    protected DisplayItem(Comment comment, Sprite sprite, long vpos, long startTime, long duration) {
        this.comment = comment;
        this.sprite = sprite;
        this.vpos = vpos;
        this.startTime = startTime;
        this.duration = duration;
        this.bounds = new Rect(sprite.getX(), sprite.getY(), sprite.getX() + sprite.getWidth(), sprite.getY() + sprite.getHeight());
        this.hidden = false;
    }

    public final void setX(int value) {
        this.sprite.setX(value);
    }

    public final void setY(int value) {
        this.sprite.setY(value);
    }

    public final void setOpacity(float opacity) {
        this.sprite.setOpacity(opacity);
    }

    @Override
    public final Sprite getSprite() {
        return this.sprite;
    }

    /**
     * Both sides recompute their bounds; rectangles that only share an edge do not intersect.
     */
    public final boolean intersects(PlacedComment other) {
        return Rect.intersects(getBounds(), other.getBounds());
    }

    @Override
    public final Comment getComment() {
        return this.comment;
    }

    public final long getTime() {
        return this.startTime;
    }

    public final int getX() {
        return this.sprite.getX();
    }

    public final int getY() {
        return this.sprite.getY();
    }

    public final int getWidth() {
        return this.sprite.getWidth();
    }

    public final int getHeight() {
        return this.sprite.getHeight();
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final void hide() {
        this.hidden = true;
    }

    /**
     * E.g. start 1500 with duration 4000 ends at 5500.
     */
    public final long getEndTime() {
        return this.startTime + this.duration;
    }

    /**
     * Returns the shared Rect, so a caller holding it sees it change on the next call.
     */
    @Override
    public final Rect getBounds() {
        this.bounds.set(this.sprite.getX(), this.sprite.getY(), this.sprite.getX() + this.sprite.getWidth(), this.sprite.getY() + this.sprite.getHeight());
        return this.bounds;
    }
}
