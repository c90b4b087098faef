package jp.solveren.android.sdk;

import android.graphics.Rect;

/**
 * SDK が表示する画面です。
 */
public interface NicoNicoView {
    /**
     * @return 画面上の位置と大きさ
     */
    Rect getViewPosition();
}
