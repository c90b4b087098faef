/*
 * Wraps a menu item callback as a completion listener whose onCompleted simply executes the
 * callback, the same as CompletionAdapter.
 */
package jp.solveren.android.sdk.publish;

import jp.solveren.android.sdk.ui.livemenu.LiveMenu;

/**
 * Runs the menu item callback on completion; created by LiveMenuBridge.onCameraOff.
 */
final class FailureAdapter implements NicoNico.CompletionListener {

    /**
     * Item callback from the menu, executed each time onCompleted is called.
     */
    final LiveMenu.ItemCallback callback;

    final LiveMenuBridge bridge;

    FailureAdapter(final LiveMenuBridge bridge, final LiveMenu.ItemCallback callback) {
        this.bridge = bridge;
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
        callback.execute();
    }
}
