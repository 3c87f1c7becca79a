/*
 * Places each child at x = index × pager width and moves between them with a Scroller: scrollLeft
 * and scrollRight pick a neighbouring page, snapToPage starts the animation, and computeScroll
 * steps it on each redraw. currentPage is set when a snap starts, so during the scroll it already
 * names the target. Each scroll offset reaches the listeners through onScrollChanged, and the
 * settled page is announced once, when the scroller finishes.
 */
package com.rendatro.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children side by side, one page the width of the pager each, and scrolls one page at
 * a time. Listeners hear every scroll offset and the page a scroll settles on.
 */
public class HorizontalPager extends ViewGroup {

    public interface OnScrollListener {
        void onScroll(int scrollX);

        void onViewScrollFinished(int currentPage);
    }

    private final Scroller scroller;
    private final List<OnScrollListener> listeners = new ArrayList<OnScrollListener>();
    private int currentPage = 0;
    /**
     * Marks a snap in progress, so the finished callback fires once per snap and not on every idle
     * computeScroll.
     */
    private boolean scrolling = false;

    public HorizontalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        listeners.add(listener);
    }

    public int getPageWidth() {
        return getWidth();
    }

    public void scrollLeft() {
        if (currentPage > 0)
            snapToPage(currentPage - 1);
    }

    public void scrollRight() {
        if (currentPage < getChildCount() - 1)
            snapToPage(currentPage + 1);
    }

    private void snapToPage(int page) {
        currentPage = page;
        // The duration is 2 ms per pixel: at width 480, going from page 0 to page 1 gives a delta
        // of 480 and a scroll of 960 ms.
        int delta = page * getPageWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        scrolling = true;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // postInvalidate schedules another draw, which calls computeScroll again until the
            // scroller reports that it is done.
            postInvalidate();
        } else if (scrolling) {
            scrolling = false;
            for (OnScrollListener listener : listeners)
                listener.onViewScrollFinished(currentPage);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : listeners)
            listener.onScroll(l);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + (r - l), b - t);
            left += r - l;
        }
        // After a size change the offset is recomputed so the current page stays in view; page 2
        // at width 480 scrolls to 960.
        if (changed)
            scrollTo(currentPage * (r - l), 0);
    }
}
