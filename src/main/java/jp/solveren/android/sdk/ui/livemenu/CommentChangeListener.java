/*
 * Passes the number toggle's checked state to the comment adapter's toggleNumberMode, so checked
 * turns number mode on and unchecked turns it off.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.widget.CompoundButton;

final class CommentChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LiveMenuView owner;

    CommentChangeListener(final LiveMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        owner.commentAdapter.toggleNumberMode(isChecked);
    }
}
