/*
 * A generic callback through which one stage hands frames of type T to the next.
 */
package jp.solveren.android.sdk.domain.media;

/**
 * フレームを受け取ります。受け取ったフレームの後始末は受け手が行います。
 */
public interface MediaFrameReceiver<T> {
    void onFrame(T frame);
}
