package jp.solveren.android.sdk.domain.capture;

import jp.solveren.android.sdk.domain.live.OverlayItem;

/**
 * カメラの 1 フレームです。
 */
public interface CameraFrame {

    /**
     * 画像と見た目の設定をカメラの絵に写し、設定の配置を絵の配置リスナーへ知らせます。
     */
    void copyTo(OverlayItem overlay);
}
