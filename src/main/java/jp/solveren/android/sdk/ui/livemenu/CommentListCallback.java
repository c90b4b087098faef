package jp.solveren.android.sdk.ui.livemenu;

/**
 * Choosing the comment list item turns the menu view's camera back on.
 */
final class CommentListCallback implements LiveMenu.ItemCallback {

    final LiveMenuHolder owner;

    CommentListCallback(LiveMenuHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.menu.view.setCameraEnabled(true);
    }
}
