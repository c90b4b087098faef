package jp.solveren.android.sdk.domain.capture;

import android.hardware.Camera;

/**
 * オートフォーカス完了の通知を受け取ります。
 */
final class AutoFocusListener implements Camera.AutoFocusCallback {

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // 結果は使用しない
    }
}
