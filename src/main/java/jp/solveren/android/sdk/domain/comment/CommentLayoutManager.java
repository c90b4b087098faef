/*
 * Places new scroll comments and advances placed ones for one frame. A comment placed by an
 * earlier call only moves to its position for the elapsed time. A new comment is rendered once,
 * started at the right edge, and moved down row by row until it meets no placed comment, or given
 * a random row if none fits. Comments that have fully left the screen are reported through the
 * expired list.
 */
package jp.solveren.android.sdk.domain.comment;

import java.util.Iterator;
import java.util.List;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.graphics.SpriteRenderer;

public class CommentLayoutManager {

    private static final String TAG = CommentLayoutManager.class.getSimpleName();

    /**
     * Passed to updateSpeed; 1.0 makes a comment travel exactly its own width plus the screen
     * width during its duration.
     */
    private final double speedFactor;

    public CommentLayoutManager(double speedFactor) {
        this.speedFactor = speedFactor;
    }

    /**
     * elapsedTime is compared with comment start and end times, so it must use the same time base.
     */
    public final void layout(SpriteRenderer renderer, List<ScrollComment> list, List<PlacedComment> expired, long elapsedTime, int width, int height, float opacity) {
        for (ScrollComment scrollComment : list) {
            scrollComment.setOpacity(opacity);
            // A set hidden flag marks a comment already placed by an earlier call, since placement
            // ends with hide().
            if (scrollComment.isHidden()) {
                scrollComment.move(elapsedTime);
            } else {
                // Rendering and recycling the patch happen only on this first, placing pass.
                renderer.render(scrollComment.getSprite());
                scrollComment.getSprite().getPatch().recycle();
                // x = width puts the comment just past the right edge, which is where move places
                // it at its own start time once updateSpeed has run.
                scrollComment.setX(width);
                scrollComment.updateSpeed(width, this.speedFactor);
                scrollComment.setY(0);
                // Move the comment down until it collides with no other visible comment
                boolean searching = true;
                while (searching && scrollComment.getY() + scrollComment.getHeight() < height) {
                    // Rebuilt on every pass because both test rectangles take the current Y.
                    scrollComment.setLane(width);
                    ScrollComment collided = null;
                    Iterator<ScrollComment> it = list.iterator();
                    while (it.hasNext()) {
                        ScrollComment other = it.next();
                        // Only placed comments whose vertical span touches this one are tested;
                        // touching counts here, while Rect.intersects below needs a real overlap.
                        if (!scrollComment.equals(other) && other.isHidden() && other.getY() + other.getHeight() >= scrollComment.getY() && other.getY() <= scrollComment.getY() + scrollComment.getHeight()) {
                            // Each probe moves other and then restores this X, so the tests leave
                            // its position unchanged.
                            int originalX = other.getX();
                            // If other still covers the entry rectangle at the right edge when
                            // this comment starts, the two would be drawn on top of each other.
                            other.move(scrollComment.getTime());
                            if (scrollComment.overlapsTop(other)) {
                                other.setX(originalX);
                                collided = other;
                                break;
                            }
                            // At this comment's end time, other must also be clear of the exit
                            // rectangle just left of x = 0, where this comment is as it leaves.
                            other.move(scrollComment.getEndTime());
                            if (scrollComment.overlapsBottom(other)) {
                                other.setX(originalX);
                                collided = other;
                                break;
                            } else {
                                other.setX(originalX);
                            }
                        }
                    }
                    if (collided != null) {
                        // Jumps one pixel below the colliding comment and tests again, e.g. a
                        // collider at y 40 with height 30 moves this one to 71.
                        scrollComment.setY(collided.getHeight() + collided.getY() + 1);
                    } else {
                        searching = false;
                    }
                }
                // With no free row, Y is random in [0, height - comment height), e.g. height 384
                // and comment height 40 give 0 to 343, so it may overlap others.
                if (scrollComment.getY() + scrollComment.getHeight() > height) {
                    int random = (int) (Math.random() * (height - scrollComment.getHeight()));
                    scrollComment.setY(random);
                    Logger.i(TAG, "using random vertical position=" + random);
                }
                scrollComment.hide();
            }
            // A comment expires once its right edge has passed x = 0, e.g. width 120 at x -121.
            // The list itself is not changed here, which keeps this for-each loop valid.
            if (scrollComment.getX() < -scrollComment.getWidth()) {
                expired.add(scrollComment);
            }
        }
    }
}
