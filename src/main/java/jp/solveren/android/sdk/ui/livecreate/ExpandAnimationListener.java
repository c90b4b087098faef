/*
 * Tells the elastic view's listener that the expansion is complete when the animation ends. Unlike
 * onShown, which ExpandAnimation calls on every frame, this fires once at the end of the
 * animation.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.animation.Animation;

final class ExpandAnimationListener implements Animation.AnimationListener {

    final SdkElasticView view;

    ExpandAnimationListener(SdkElasticView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if(view.listener != null) {
            view.listener.onExpanded();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Not implemented.
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Not implemented.
    }

}
