package jp.solveren.android.sdk.domain.capture;

import jp.solveren.android.sdk.domain.request.AudioRecorderException;

/**
 * 音声コントローラです。
 */
public interface AudioController {

    /**
     * レコーダーを生成し、録音を開始します。
     * 
     * @throws AudioRecorderException
     *             レコーダーを生成できない場合に送出します。
     */
    void start() throws AudioRecorderException;

    /**
     * ゲインの変化を通知します。
     * @param gain ゲイン
     */
    void setGain(float gain);

    /**
     * 音声データの監視を停止します。
     */
    void stop();
}
