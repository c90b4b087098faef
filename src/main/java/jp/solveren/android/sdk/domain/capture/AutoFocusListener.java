/*
 * Receives the camera's autofocus-complete callback for a CameraPreviewer and ignores the result;
 * onPreviewFrame creates one for each autofocus request.
 */
package jp.solveren.android.sdk.domain.capture;

import android.hardware.Camera;

/**
 * オートフォーカス完了の通知を受け取ります。
 */
final class AutoFocusListener implements Camera.AutoFocusCallback {

    final CameraPreviewer previewer;

    AutoFocusListener(CameraPreviewer previewer) {
        this.previewer = previewer;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // 結果は使用しない
    }
}
