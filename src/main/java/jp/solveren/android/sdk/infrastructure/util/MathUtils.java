/*
 * clamp01 limits a float to the range 0–1; lerp clamps t first and maps it onto min–max, so
 * lerp(10, 20, 1.5) is 20.
 */
package jp.solveren.android.sdk.infrastructure.util;

public final class MathUtils {

    public static float clamp01(float x) {
        return Math.min(Math.max(0.0F, x), 1.0F);
    }

    public static float lerp(float min, float max, float t) {
        return (max - min) * clamp01(t) + min;
    }

}
