package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;

import jp.solveren.android.sdk.ui.ClickListenerBase;

/**
 * Forwards the comment-overlay toggle to the listener; the toggle has already flipped.
 */
final class CommentToggleClickListener extends ClickListenerBase {
    final LiveMenuView owner;

    CommentToggleClickListener(final LiveMenuView owner, final ClickListenerBase.ClickHandlerListener listener) {
        super(listener);
        this.owner = owner;
    }

    @Override
    protected final void handleClick(final View v) {
        if (owner.listener != null) {
            owner.listener.toggleComments();
        }
    }
}
