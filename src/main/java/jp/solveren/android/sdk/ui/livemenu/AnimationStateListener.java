package jp.solveren.android.sdk.ui.livemenu;

import android.view.animation.Animation;

/**
 * Reports the start of showing (onMenuShowing) and its end (onMenuShow), but only when enabled and a
 * callback is set. A disabled instance reports nothing.
 */
final class AnimationStateListener implements Animation.AnimationListener {

    final LiveMenu owner;

    final boolean enabled;

    AnimationStateListener(LiveMenu owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (enabled && owner.callback != null) {
            owner.callback.onMenuShow();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (enabled && owner.callback != null) {
            owner.callback.onMenuShowing();
        }
    }
}
