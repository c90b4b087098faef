/*
 * Checked exception carrying only a message, with no cause or extra fields.
 */
package jp.solveren.android.sdk.domain.request;

/**
 * カメラを開けなかった、または設定できなかったことを表す例外です。
 */
public class CameraException extends Exception {
    public CameraException(String message) {
        super(message);
    }
}
