/*
 * Exercises CommentReceiver from a received comment to pixels on the broadcast frame. frame()
 * draws the RenderEngine overlay on a dark 512 x 288 bitmap. Comparing that with a frame taken
 * before any comment shows whether something was drawn. Drawing happens off the test thread, so
 * tests poll with short sleeps. Each test must assign receiver, which tearDown releases.
 */
package jp.solveren.android.sdk.domain.comment;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import jp.solveren.android.sdk.infrastructure.render.PatchRequest;
import jp.solveren.android.sdk.infrastructure.render.RenderEngine;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentReceiverTest {
    private CommentReceiverListener receiver;

    @After
    public void tearDown() {
        receiver.release();
    }

    /** One broadcast frame of the game's plain dark picture, with the comment overlay on it. */
    private static Bitmap frame() {
        // The flat dark grey base means any drawn comment changes some pixels.
        Bitmap frame = Bitmap.createBitmap(512, 288, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        RenderEngine.drawFrame(new Canvas(frame), 512, 288);
        return frame;
    }

    @Test
    public void aFreshCommentIsDrawnOverTheFrame() throws Exception {
        receiver = CommentReceiver.create(false, new CommentReceiverListener.ReceiverCallback() {
            public void onReset() {
            }
        });
        receiver.setPlayerRect(0, 0, 512, 288);
        receiver.setBaseTime(0);
        receiver.setLastTime(0);
        // Taken before any comment arrives, so it holds the overlay with nothing on it.
        Bitmap empty = frame();

        receiver.onCommentReceived(new CommentData(0, "Hello", 1, 0, "viewer", "top red", 0, 0, false, false,
                CommentOwner.NONE));
        boolean drawn = false;
        // Up to 50 tries, 20 ms apart, gives the comment about one second to appear.
        for (int i = 0; i < 50 && !drawn; i++) {
            Thread.sleep(20);
            drawn = !frame().sameAs(empty);
        }
        assertTrue(drawn);

        receiver.setCommentsVisible(false);
        // Hiding shows on the very next frame, with no wait.
        assertTrue(frame().sameAs(empty));
    }

    @Test
    public void commentsFromBeforeTheLastTimeAreNotDrawn() throws Exception {
        receiver = CommentReceiver.create(false, new CommentReceiverListener.ReceiverCallback() {
            public void onReset() {
            }
        });
        receiver.setPlayerRect(0, 0, 512, 288);
        receiver.setBaseTime(0);
        Bitmap empty = frame();
        // The 100 here, against a last time of 5000, places the comment before the last time.
        Comment comment = new CommentData(0, "Old", 1, 100, "viewer", "top", 0, 0, false, false, CommentOwner.NONE);

        // Until the last time is known, every comment counts as stale.
        receiver.onCommentReceived(comment);
        receiver.setLastTime(5000);
        receiver.onCommentReceived(comment);
        // Ten frames over about 200 ms must all match the empty one.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            assertTrue(frame().sameAs(empty));
        }
    }

    @Test
    public void aDrawnCommentIsNoLongerHeldForAResize() {
        receiver = CommentReceiver.create(false, new CommentReceiverListener.ReceiverCallback() {
            public void onReset() {
            }
        });
        // The manager is reached through the receiver's comments field. No player rect or times
        // are needed for this check.
        CommentManager manager = (CommentManager) ((CommentReceiver) receiver).comments;
        Comment comment = new CommentData(0, "Hello", 1, 0, "viewer", "top", 0, 0, false, false, CommentOwner.NONE);
        // Lays the comment out at 256 x 144 and hands the request straight to onPatchRequested,
        // with the manager itself as the request's second argument.
        manager.onPatchRequested(comment, new PatchRequest(new DefaultCommentLayouter().layout(comment, 256, 144), manager));

        // Once drawn, the comment is on the timeline; a resize takes it from there, not as in flight.
        Map<?, ?> inFlight = ReflectionHelpers.getField(manager, "patchedComments");
        assertTrue(inFlight.isEmpty());
    }
}
