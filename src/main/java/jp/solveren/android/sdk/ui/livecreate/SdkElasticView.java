/*
 * A LinearLayout that shows and hides itself, either animated through toggle or at once through
 * expand and collapse, and reports the change to an optional ElasticViewListener. The expanded
 * flag records which state was last asked for. toggle flips it and starts a 200 ms height
 * animation, handing this view to the animation and its listener. expand and collapse set
 * visibility directly and notify onShown or onHidden.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

public class SdkElasticView extends LinearLayout {

    ElasticViewListener listener;
    private boolean expanded;

    public SdkElasticView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void toggle() {
        // A toggle is ignored while an earlier animation has not ended, so the expanded flag
        // cannot get ahead of a running animation.
        if (getAnimation() == null || getAnimation().hasEnded()) {
            if (expanded) {
                expanded = false;
                // Collapsing starts from the current measured height.
                final int initialHeight = getMeasuredHeight();
                Animation collapseAnimation = new CollapseAnimation(this, initialHeight);
                collapseAnimation.setAnimationListener(new CollapseAnimationListener(this));
                collapseAnimation.setDuration(200);
                startAnimation(collapseAnimation);
            } else {
                expanded = true;
                // Measured at the width the parent gives its content, with the height unbounded.
                View parent = (View) getParent();
                measure(MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft()
                                - parent.getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                final int targetHeight = getMeasuredHeight();
                // The layout height is set to 1 pixel before the view becomes visible, so it
                // starts nearly closed and grows toward targetHeight.
                getLayoutParams().height = 1;
                setVisibility(VISIBLE);
                Animation expandAnimation = new ExpandAnimation(this, targetHeight);
                expandAnimation.setAnimationListener(new ExpandAnimationListener(this));
                expandAnimation.setDuration(200);
                startAnimation(expandAnimation);
            }
        }
    }

    public final void expand() {
        expanded = true;
        // Unlike toggle, expand restores WRAP_CONTENT and requests a layout, so a fixed height set
        // earlier, such as the 1 pixel set by toggle, no longer applies.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShown();
        }
    }

    public final void collapse() {
        expanded = false;

        // Collapsing here only hides the view with GONE; its layout height is left unchanged.
        setVisibility(GONE);
        if (listener != null) {
            listener.onHidden();
        }
    }

    /**
     * Callbacks for visibility changes: expand calls onShown and collapse calls onHidden when a
     * listener is set.
     */
    public interface ElasticViewListener {
        void onExpanded();

        void onShown();

        void onHidden();

    }

    public void setOnElasticViewListener(ElasticViewListener listener) {
        this.listener = listener;
    }
}
