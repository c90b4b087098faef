/*
 * Takes the menu back from the comment list page to the main live menu page, playing the back
 * animations.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.view.View;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.ClickListenerBase;
import jp.solveren.android.sdk.ui.animation.AnimationFactory;

final class CommentBackClickListener extends ClickListenerBase {
    final LiveMenuView owner;

    CommentBackClickListener(final LiveMenuView owner, final ClickListenerBase.ClickHandlerListener listener) {
        super(listener);
        this.owner = owner;
    }

    @Override
    protected final void handleClick(final View v) {
        // Only acts when the displayed page is not the control frame, so a second tap does not
        // replay the animation.
        if (owner.modeFlipper.getCurrentView().getId() != R.id.niconico_sdk_prefix_livemenuview_control_frame) {
            // Animations are set just before the switch because setMode clears them to null.
            owner.modeFlipper.setInAnimation(AnimationFactory.createBackInAnimation());
            owner.modeFlipper.setOutAnimation(AnimationFactory.createBackOutAnimation());
            owner.modeFlipper.setDisplayedChild(LiveMenuView.LiveMenuMode.LIVE_MENU.getValue());
        }
    }
}
