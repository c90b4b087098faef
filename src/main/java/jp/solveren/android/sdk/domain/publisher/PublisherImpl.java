/*
 * Implements Publisher over a single RtmpPublisher. Connect and stop are forwarded to it, and both
 * outputs return that same instance, so the video and audio encoders feed one RTMP connection.
 */
package jp.solveren.android.sdk.domain.publisher;

/**
 * RTMP で配信します。音声と映像のエンコーダーは同じ RTMP の接続へ送ります。
 */
public final class PublisherImpl implements Publisher {

    private final RtmpPublisher rtmp = new RtmpPublisher();

    @Override
    public void connect(String url, String streamKey, int bitrate, RtmpPublisher.Listener listener) {
        rtmp.connect(url, streamKey, bitrate, listener);
    }

    @Override
    public void stop() {
        rtmp.stop();
    }

    @Override
    public RtmpPublisher getVideoOutput() {
        return rtmp;
    }

    @Override
    public RtmpPublisher getAudioOutput() {
        return rtmp;
    }
}
