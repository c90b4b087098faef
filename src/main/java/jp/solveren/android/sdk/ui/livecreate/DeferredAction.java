/*
 * Runnable that, when run, checks the SDK state and reports the result to a SessionListener built
 * around the view.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.publish.StateChecker;

/**
 * 読み込み中の表示が出た後で、SDK の状態を確かめます。
 */
final class DeferredAction implements Runnable {
    final LiveCreateView view;

    DeferredAction(LiveCreateView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        StateChecker.check(new SessionListener(view));
    }
}
