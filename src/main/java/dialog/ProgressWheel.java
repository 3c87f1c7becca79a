/*
 * Draws a white 8-pixel arc clockwise from the top; incrementProgress sets the percent rather than
 * adding to it, clamped to 0..100, and resetCount sets it to 0.
 */
package dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress circle: the share of the circle drawn is the last percent given.
 */
public class ProgressWheel extends View {

    private int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
    }

    public void incrementProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public void resetCount() {
        incrementProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 8-pixel inset keeps the stroke, which is centred on the oval's edge, inside the
        // view.
        oval.set(8, 8, getWidth() - 8, getHeight() - 8);
        // -90 degrees is twelve o'clock; 45 percent sweeps 45 × 360 / 100 = 162 degrees.
        canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
    }
}
