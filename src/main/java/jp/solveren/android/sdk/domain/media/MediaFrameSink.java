/*
 * Lets a frame producer be wired to the receiver of its frames.
 */
package jp.solveren.android.sdk.domain.media;

/**
 * フレームを作り、受け手へ渡すものです。
 */
public interface MediaFrameSink<T> {
    void setFrameReceiver(MediaFrameReceiver<T> frameReceiver);
}
