/*
 * A ViewGroup that lays out read-only tag views left to right, wrapping to a new row when the next
 * tag would pass the container's width. setUneditableTags keeps the list and rebuilds one
 * UneditableTagView child per string. onMeasure and onLayout walk the children with the same
 * wrapping rule, skipping GONE children and counting each child's margins, so the measured rows
 * match the placed rows. Children carry TagLayoutParams, which hold those margins.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SdkLiveUneditableTagsContainerView extends ViewGroup {

    /**
     * Holds the params of the child last placed by onLayout; it is read only inside that loop.
     */
    private TagLayoutParams tagLayoutParams;
    /**
     * The list passed to setUneditableTags is kept and returned by getTags.
     */
    private List<String> tags = new ArrayList<String>();

    public SdkLiveUneditableTagsContainerView(Context context) {
        super(context);
    }

    public SdkLiveUneditableTagsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SdkLiveUneditableTagsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final List<String> getTags() {
        return tags;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof TagLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new TagLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new TagLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new TagLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = this.getWidth();

        // Tallest child, margins included, in the current row.
        int height = 0;
        int xpos = 0;
        int ypos = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            tagLayoutParams = (TagLayoutParams)child.getLayoutParams();

            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();

            int spaceWidth = tagLayoutParams.leftMargin + childw + tagLayoutParams.rightMargin;
            int spaceHeight = tagLayoutParams.topMargin + childh + tagLayoutParams.bottomMargin;

            // Wrap when the child with its margins would overflow. Example: width 300, xpos 250,
            // spaceWidth 80 gives 330 > 300, so the child starts at x 0 one row down. A child
            // wider than the container at x 0 also wraps, but the empty row adds 0 height, so no
            // blank row appears.
            if (width < xpos + spaceWidth) {
                xpos = 0;
                ypos += height;
                height = 0;
            }

            // The child sits inside its left and top margins at its measured size.
            child.layout(
                    xpos + tagLayoutParams.leftMargin,
                    ypos + tagLayoutParams.topMargin,
                    xpos + tagLayoutParams.leftMargin + childw,
                    ypos + tagLayoutParams.topMargin + childh);

            // The row height is the largest child space, so mixed heights keep the next row below
            // the tallest tag.
            if (height < spaceHeight) {
                height = spaceHeight;
            }

            xpos += spaceWidth;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);

        int xpos = 0;
        int ypos = 0;

        int currentHeight = 0;
        int maxHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            TagLayoutParams lp = (TagLayoutParams)child.getLayoutParams();
            // Margins are subtracted from the available space when building each child's spec.
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height);
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width);

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            int childw = child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            int childh = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Same wrapping rule as onLayout, so both passes break rows at the same children.
            if (width < xpos + childw) {
                xpos = 0;
                ypos += currentHeight;
                currentHeight = 0;
            }

            xpos += childw;
            if (currentHeight < childh) {
                currentHeight = childh;
            }
            // Bottom of the current row so far; after the loop it is the total height of all rows,
            // or 0 with no visible children.
            maxHeight = ypos + currentHeight;
        }

        // Width is the suggested minimum resolved against the spec, not the widest row.
        int requiredWidth = View.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // With WRAP_CONTENT height the rows' total is used as is; otherwise the previously
        // measured height is resolved against the spec.
        int requiredHeight = getLayoutParams().height == LayoutParams.WRAP_CONTENT ?
                maxHeight :
                View.resolveSize(getMeasuredHeight(), heightMeasureSpec);

        this.setMeasuredDimension(requiredWidth, requiredHeight);
    }

    public void setUneditableTags(List<String> tags) {
        this.tags = tags;
        // Old tag views are removed first, so each call replaces the tags rather than appending.
        this.removeAllViews();
        for (String tag : tags) {
            UneditableTagView view = new UneditableTagView(getContext());
            view.setText(tag);
            addView(view);
        }
    }

    /**
     * Margin-carrying params; the default is WRAP_CONTENT in both directions.
     */
    private static final class TagLayoutParams extends MarginLayoutParams {

        public TagLayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

        public TagLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public TagLayoutParams(LayoutParams source) {
            super(source);
        }

    }
}
