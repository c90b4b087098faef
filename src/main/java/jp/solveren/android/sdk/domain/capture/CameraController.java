package jp.solveren.android.sdk.domain.capture;

import jp.solveren.android.sdk.domain.request.CameraException;
import jp.solveren.android.sdk.domain.media.MediaFrameSink;

/**
 * カメラの操作を抽象化したインターフェースです。
 */
public interface CameraController extends MediaFrameSink<CameraFrame> {

    /**
     * カメラ操作が回復不能のエラーに直面したことを通知します。
     */
    interface ErrorListener {

        /**
         * エラー発生時に呼び出されます。
         */
        void onError();
    }

    /**
     * カメラを起動します。
     * 
     * @throws CameraException
     *             起動に失敗したら送出されます。
     */
    void start() throws CameraException;

    /**
     * カメラを停止します。
     */
    void stop();
}
