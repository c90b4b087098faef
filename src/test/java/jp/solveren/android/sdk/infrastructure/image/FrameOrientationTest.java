/*
 * Checks the rotation FrameOrientation.create gives. For back cameras the cases fit the first
 * argument minus the second, e.g. 90 − 270 = −180, which is 180. For front cameras they fit the
 * negated sum, e.g. −(270 + 90), which is 0 mod 360.
 */
package jp.solveren.android.sdk.infrastructure.image;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FrameOrientationTest {
    @Test
    public void frontCamerasTurnTheOtherWayAfterTheirMirror() {
        assertEquals(90, FrameOrientation.create(90, 0, false).getRotation());
        assertEquals(180, FrameOrientation.create(90, 270, false).getRotation());
        assertEquals(90, FrameOrientation.create(270, 0, true).getRotation());
        assertEquals(0, FrameOrientation.create(270, 90, true).getRotation());
    }
}
