/*
 * Shrinks an SdkElasticView from its start height toward zero by rewriting its layout height on
 * each frame. At the final frame it sets the view to GONE instead of leaving a zero-height view.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {

    final SdkElasticView view;

    final int startHeight;

    CollapseAnimation(SdkElasticView view, int startHeight) {
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        if(interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            // Example: a start height of 200 at time 0.25 gives 200 - 50 = 150 pixels.
            view.getLayoutParams().height = startHeight - (int)(startHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }

}
