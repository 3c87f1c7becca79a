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
        Rect b = getBounds();
        if (background != null)
            background.draw(canvas);
        drawSide(canvas, 0, b.left, b.top, b.left + widths[0], b.bottom);
        drawSide(canvas, 1, b.left, b.top, b.right, b.top + widths[1]);
        drawSide(canvas, 2, b.right - widths[2], b.top, b.right, b.bottom);
        drawSide(canvas, 3, b.left, b.bottom - widths[3], b.right, b.bottom);
    }

    private void drawSide(Canvas canvas, int side, int left, int top, int right, int bottom) {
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
        return PixelFormat.TRANSLUCENT;
    }
}
