package jp.solveren.android.sdk.infrastructure.render;

/**
 * 描画のたびに経過した時間を受け取ります。
 */
public interface TimestampedHandler {
    /**
     * @param offset 前の描画からのミリ秒
     */
    void advanceTime(long offset);
}
