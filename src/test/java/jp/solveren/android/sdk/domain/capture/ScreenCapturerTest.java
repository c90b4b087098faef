/*
 * Checks that ScreenCapturer builds each outgoing frame from the activity's window and the camera
 * preview. CameraPreviewer feeds its frames into the capturer, and the capturer passes finished
 * frames to a receiver that copies them into frames. capture() pushes one red picture through the
 * shadow camera, then idles the main looper so a frame is built. Tests read luma from the frame's
 * Y plane, 512 bytes per row: near 41 where the blue window shows, near 82 for the red picture and
 * near 235 for the white border.
 */
package jp.solveren.android.sdk.domain.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.solveren.android.sdk.domain.media.CaptureSource;
import jp.solveren.android.sdk.domain.media.MediaFrameReceiver;
import jp.solveren.android.sdk.infrastructure.capture.CaptureMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenCapturerTest {
    private final List<byte[]> frames = new ArrayList<byte[]>();
    private final CaptureSettings settings = new CaptureSettings();
    private ScreenCapturer capturer;
    private CameraPreviewer camera;

    @Before
    public void setUp() throws Exception {
        // The blue view fills the activity, so any pixel outside the camera picture shows the
        // window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View game = new View(activity);
        game.setBackgroundColor(Color.BLUE);
        activity.setContentView(game);
        UnityPlayer.currentActivity = activity;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // One front-facing camera at id 0 gives CameraPreviewer a camera to open.
        ShadowCamera.addCameraInfo(0, front);

        capturer = new ScreenCapturer(CaptureSource.DEFAULT, null);
        capturer.setFrameReceiver(new MediaFrameReceiver<Frame>() {
            @Override
            public void onFrame(Frame frame) {
                ByteBuffer copy = ByteBuffer.allocate(frame.getSize());
                frame.copyTo(copy);
                // The frame is copied and then released at once, so the test holds no frame
                // buffers.
                frame.release();
                frames.add(copy.array());
            }
        });
        camera = new CameraPreviewer(activity, settings, null);
        camera.setFrameReceiver(capturer);
        // Frames come out 384 rows high and 512 wide, as the length assertion below shows.
        capturer.start(384);
        capturer.setCaptureMode(CaptureMode.RENDER_ON_SCREEN_AND_CAPTURED_FRAME);
        camera.start();
    }

    @After
    public void tearDown() {
        // The camera, which feeds the capturer, is stopped before the capturer.
        camera.stop();
        capturer.stop();
    }

    /** Shows a red camera picture, then takes the next screen frame. */
    private byte[] capture() {
        // The preview buffer is NV21: a Y plane of two thirds of its length, then interleaved V,U
        // pairs. Luma 81 with V 240 and U 90 fills the whole picture with the red the doc comment
        // names.
        Camera opened = ReflectionHelpers.getField(camera, "camera");
        byte[] nv21 = shadowOf(opened).getAddedCallbackBuffers().get(0);
        int pixels = nv21.length * 2 / 3;
        Arrays.fill(nv21, 0, pixels, (byte) 81);
        for (int i = pixels; i < nv21.length; i += 2) {
            nv21[i] = (byte) 240;
            nv21[i + 1] = (byte) 90;
        }
        shadowOf(opened).invokePreviewCallback(nv21);
        // Frames made before the callback are dropped, and the last frame from 50 ms of
        // main-looper time is returned. If no frame came, get(-1) throws.
        frames.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return frames.get(frames.size() - 1);
    }

    private static void assertLuma(int expected, byte[] frame, int x, int y) {
        // The Y plane comes first with rows of 512 bytes, so byte y*512+x is that pixel's luma.
        // Values may be off by up to 3.
        assertEquals(expected, frame[y * 512 + x] & 0xff, 3);
    }

    @Test
    public void aFrameShowsTheWindowAndTheCameraAtTheAnchoredCorner() {
        // BOTTOM is the bottom-left corner; the 320x240 picture sits 16 px in from it, with a
        // 3 px white border.
        settings.setAnchor(CaptureConfig.Anchor.BOTTOM);
        byte[] frame = capture();

        // 512 x 384 x 3 / 2 = 294912 bytes: a full Y plane plus chroma at half that size.
        assertEquals(512 * 384 * 3 / 2, frame.length);
        // x 400 lies right of the picture, which ends at 16 + 320 = 336, so the point shows the
        // blue window.
        assertLuma(41, frame, 400, 200);
        // (100, 250) falls inside the picture, which spans columns 16 to 336 and rows 384 - 16 -
        // 240 = 128 to 368.
        assertLuma(82, frame, 100, 250);
        // x 17 is one pixel into the 3 px border, which begins 16 px from the left edge.
        assertLuma(235, frame, 17, 250);
        assertTrue(capturer.isRendering());
    }

    @Test
    public void theCameraFollowsThePositionAndLeavesWhenHidden() {
        settings.setPositionX(200);
        settings.setPositionY(20);
        byte[] frame = capture();
        // After the move, (300, 140) lies in the picture and (100, 250) shows the window.
        assertLuma(82, frame, 300, 140);
        assertLuma(41, frame, 100, 250);

        capturer.stopRender();
        assertFalse(capturer.isRendering());
        // Once rendering stops, the same point shows the window again.
        assertLuma(41, capture(), 300, 140);
    }
}
