/*
 * A Runnable that, each time it runs, switches the owning LiveMenu's view to COMMENT_LIST mode.
 */
package jp.solveren.android.sdk.ui.livemenu;

final class ShowCommentListRunnable implements Runnable {

    final LiveMenu owner;

    ShowCommentListRunnable(LiveMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.view.setMode(LiveMenuView.LiveMenuMode.COMMENT_LIST);
    }
}
