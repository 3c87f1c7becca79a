/*
 * Wraps an optional background drawable and paints up to four solid border strips over it. Each
 * side's width and colour sit in two arrays indexed 0 left, 1 top, 2 right and 3 bottom; the side
 * setters fill them and invalidate, and draw reads them. The background's bounds follow this
 * drawable's bounds, both when the background is set and on every later bounds change.
 */
package custom;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a background drawable, then a border of its own width and colour on each side.
 */
public class BorderDrawable extends Drawable {

    private Drawable background;
    private final int[] widths = new int[4];
    private final int[] colors = new int[4];
    private final Paint paint = new Paint();

    public void setLeftBorder(int width, int color) {
        setBorder(0, width, color);
    }

    public void setTopBorder(int width, int color) {
        setBorder(1, width, color);
    }

    public void setRightBorder(int width, int color) {
        setBorder(2, width, color);
    }

    public void setBottomBorder(int width, int color) {
        setBorder(3, width, color);
    }

    private void setBorder(int side, int width, int color) {
        widths[side] = width;
        colors[side] = color;
        invalidateSelf();
    }

    public void setBackground(Drawable background) {
        this.background = background;
        if (background != null)
            background.setBounds(getBounds());
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (background != null)
            background.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (background != null)
            background.draw(canvas);
        // Strips are drawn full length and overlap at the corners, and the later one wins: top
        // covers the top-left corner, right the top-right, and bottom both bottom corners.
        drawSide(canvas, 0, bounds.left, bounds.top, bounds.left + widths[0], bounds.bottom);
        drawSide(canvas, 1, bounds.left, bounds.top, bounds.right, bounds.top + widths[1]);
        drawSide(canvas, 2, bounds.right - widths[2], bounds.top, bounds.right, bounds.bottom);
        drawSide(canvas, 3, bounds.left, bounds.bottom - widths[3], bounds.right, bounds.bottom);
    }

    private void drawSide(Canvas canvas, int side, int left, int top, int right, int bottom) {
        // A width of 0, the default, or less skips that side entirely.
        if (widths[side] <= 0)
            return;
        paint.setColor(colors[side]);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever colours are used.
        return PixelFormat.TRANSLUCENT;
    }
}
