/*
 * Holds capture source ids as constants; the private constructor prevents instances.
 */
package jp.solveren.android.sdk.domain.media;

/**
 * 画面キャプチャーの取り込み元です。
 */
public final class CaptureSource {

    /**
     * ゲームのアクティビティのウィンドウ
     */
    public static final int DEFAULT = 0;

    private CaptureSource() {
    }
}
