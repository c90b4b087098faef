/*
 * Receives screen Frames and sends them as H.264 to a publisher: setVideoOutput sets the
 * destination, setVideoSettings starts encoding at a size and bitrate, setVideoBitrate adjusts the
 * rate, and stop ends encoding.
 */
package jp.solveren.android.sdk.domain.encoder;

import jp.solveren.android.sdk.domain.capture.Frame;
import jp.solveren.android.sdk.domain.media.MediaFrameReceiver;
import jp.solveren.android.sdk.domain.publisher.RtmpPublisher;

/**
 * 画面のフレームを H.264 にして配信へ送ります。
 */
public interface Muxer extends MediaFrameReceiver<Frame> {

    /**
     * @param publisher エンコードした映像の送り先
     */
    void setVideoOutput(RtmpPublisher publisher);

    /**
     * エンコード中ならすぐに、そうでなければ次の setVideoSettings から使うビットレート (bps) です。
     */
    void setVideoBitrate(int bitrate);

    /**
     * この大きさとビットレートでエンコードを始めます。
     */
    void setVideoSettings(VideoSettings settings);

    void stop();
}
