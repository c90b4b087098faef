/*
 * Grows an SdkElasticView from zero toward a target height by setting its layout height on each
 * frame. At the end it switches the height to WRAP_CONTENT, so the view then sizes itself to its
 * content.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

final class ExpandAnimation extends Animation {

    final SdkElasticView view;

    final int targetHeight;

    ExpandAnimation(SdkElasticView view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        if(interpolatedTime == 1) {
            view.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            // Example: a target of 300 at time 0.5 gives a height of 150.
            view.getLayoutParams().height = (int)(targetHeight * interpolatedTime);
        }
        // This is called on every frame, not once, so onShown fires many times during one
        // expansion.
        if(view.listener != null) {
            view.listener.onShown();
        }
        view.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }

}
