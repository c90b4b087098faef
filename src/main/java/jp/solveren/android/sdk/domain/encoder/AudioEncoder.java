package jp.solveren.android.sdk.domain.encoder;

import jp.solveren.android.sdk.domain.capture.AudioOutputListener;
import jp.solveren.android.sdk.domain.publisher.RtmpPublisher;

/**
 * 混ぜた音 (44.1 kHz ステレオ 16 ビット) を AAC にして配信へ送ります。
 */
public interface AudioEncoder extends AudioOutputListener {

    /**
     * エンコードの失敗を知らせます。
     */
    interface ErrorListener {
        void onError();
    }

    /**
     * @param publisher エンコードした音の送り先
     */
    void setAudioOutput(RtmpPublisher publisher);

    /**
     * 次の start から使うビットレート (bps) です。
     */
    void setAudioBitrate(int bitrate);

    void start();

    void stop();
}
