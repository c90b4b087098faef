package jp.solveren.android.sdk.domain.capture;

import jp.solveren.android.sdk.domain.request.MessageRequest;

/**
 * 音声コントローラです。
 */
public interface AudioController {

    /**
     * レコーダーを生成し、録音を開始します。
     * 
     * @throws MessageRequest
     *             レコーダーを生成できない場合に送出します。
     */
    void start() throws MessageRequest;

    /**
     * ゲインの変化を通知します。
     * @param g ゲイン
     */
    void setGain(float g);

    /**
     * 音声データの監視を停止します。
     */
    void stop();
}
