/*
 * Draws the page dots with a size and spacing that scale with the view's height. Each setter calls
 * invalidate, so every change is redrawn.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page, centred in a row; the current page's dot is white, the others grey.
 */
public final class SdkPortalProgramsViewPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int pageCount;

    private int currentPage;

    public SdkPortalProgramsViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float step = radius * 4;
        // The dot centres span step * (pageCount - 1), and x centres that span. With width 200 and
        // height 20, radius is 5 and step is 20. For 3 pages, x = (200 - 40) / 2 = 80, so the dots
        // sit at 80, 100 and 120.
        float x = (getWidth() - step * (pageCount - 1)) / 2;
        // A pageCount of 0 draws nothing. A currentPage outside 0..pageCount-1 leaves every dot
        // grey.
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
        }
    }
}
