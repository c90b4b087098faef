package jp.solveren.android.sdk.domain.publisher;

/**
 * エンコードした音声と映像を配信サーバーへ送ります。
 */
public interface Publisher {

    /**
     * 非同期に接続して配信を始めます。結果はリスナーに届きます。
     *
     * @param bitrate 音声と映像を合わせたビットレート (bps)
     */
    void connect(String url, String streamKey, int bitrate, RtmpPublisher.Listener listener);

    /**
     * 配信をやめて切断します。切断し終えるとリスナーの onConnectionStop が呼ばれます。
     */
    void stop();

    /**
     * @return 映像エンコーダーの送り先
     */
    RtmpPublisher getVideoOutput();

    /**
     * @return 音声エンコーダーの送り先
     */
    RtmpPublisher getAudioOutput();
}
