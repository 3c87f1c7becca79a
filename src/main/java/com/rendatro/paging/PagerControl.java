/*
 * Draws one dark grey bar whose width is the view width over the page count; setPosition takes a
 * pixel offset, and setCurrentPage turns a page index into one.
 */
package com.rendatro.paging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A page indicator: a bar one page wide (its width over the number of pages) drawn at the given
 * offset along the track.
 */
public class PagerControl extends View {

    private int numPages = 1;
    private int position = 0;
    private final Paint paint = new Paint();

    public PagerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
    }

    public void setNumPages(int numPages) {
        // At least one page is kept, so the divisions in setCurrentPage and onDraw never divide by
        // zero.
        this.numPages = Math.max(1, numPages);
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        // Integer arithmetic: at width 300 with 3 pages, page 2 gives 2 × 300 / 3 = 200, so the
        // bar spans 200 to 300.
        setPosition(currentPage * getWidth() / numPages);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(position, 0, position + getWidth() / numPages, getHeight(), paint);
    }
}
