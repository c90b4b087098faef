package jp.solveren.android.sdk.ui.livemenu;

import android.view.animation.Animation;

final class MenuAnimationListener implements Animation.AnimationListener {

    final LiveMenu owner;

    MenuAnimationListener(LiveMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The animating state is cleared before onMenuHide (hidden), so the callback already sees the
        // menu as not animating.
        owner.clearAnimating();
        if (owner.callback != null) {
            owner.callback.onMenuHide();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The hiding notice (onMenuHiding) is sent when the animation starts, only when a callback is set.
        if (owner.callback != null) {
            owner.callback.onMenuHiding();
        }
    }
}
