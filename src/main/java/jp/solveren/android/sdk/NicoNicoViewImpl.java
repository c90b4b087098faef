/*
 * Wraps a view's position Rect and returns the same object, so changes to that Rect show through
 * the getter.
 */
package jp.solveren.android.sdk;

import android.graphics.Rect;

public final class NicoNicoViewImpl implements NicoNicoView {
    private Rect viewPosition;

    public NicoNicoViewImpl(Rect position) {
        viewPosition = position;
    }

    @Override
    public final Rect getViewPosition() {
        return viewPosition;
    }

}
