/*
 * Tells the elastic view's listener that the view is hidden once the collapse animation ends.
 * Start and repeat events are ignored, and nothing happens when no listener is set.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.animation.Animation;

final class CollapseAnimationListener implements Animation.AnimationListener {

    final SdkElasticView view;

    CollapseAnimationListener(SdkElasticView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if(view.listener != null) {
            view.listener.onHidden();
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
