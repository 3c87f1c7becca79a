/*
 * Wraps its children in a frame whose background is a BorderDrawable that paints a separate width
 * and colour on each side, read from the BorderFrameLayout XML attributes. The constructor fills
 * in the four sides and then installs the drawable as the view's background. The
 * setBackgroundDrawable override keeps that drawable in place: when any other drawable is passed
 * in, it is handed to the BorderDrawable as the fill inside the borders instead of replacing it.
 */
package custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.rendatro.app.R;

public class BorderFrameLayout extends FrameLayout {

    /**
     * Created lazily in two places, because the superclass constructor can route a background
     * through the override below before this constructor body runs.
     */
    private BorderDrawable borderDrawable;

    public BorderFrameLayout(Context context) {
        this(context, null);
    }

    public BorderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Still null here unless the superclass constructor already applied a background through
        // the override, which then created the drawable and stored that background in it.
        if (borderDrawable == null) {
            borderDrawable = new BorderDrawable();
        }
        if (attrs != null) {
            TypedArray ta = getResources().obtainAttributes(attrs,
                    R.styleable.BorderFrameLayout);
            // Each side's width is a dimension truncated to whole pixels and defaults to 0; its
            // colour defaults to black. An unset side therefore draws nothing.
            int borderWidth = (int) ta.getDimension(R.styleable.BorderFrameLayout_borderLeftWidth, 0);
            int borderColor = ta.getColor(R.styleable.BorderFrameLayout_borderLeftColor, Color.BLACK);
            borderDrawable.setLeftBorder(borderWidth, borderColor);
            borderWidth = (int) ta.getDimension(R.styleable.BorderFrameLayout_borderTopWidth, 0);
            borderColor = ta.getColor(R.styleable.BorderFrameLayout_borderTopColor, Color.BLACK);
            borderDrawable.setTopBorder(borderWidth, borderColor);
            borderWidth = (int) ta.getDimension(R.styleable.BorderFrameLayout_borderRightWidth, 0);
            borderColor = ta.getColor(R.styleable.BorderFrameLayout_borderRightColor, Color.BLACK);
            borderDrawable.setRightBorder(borderWidth, borderColor);
            borderWidth = (int) ta.getDimension(R.styleable.BorderFrameLayout_borderBottomWidth, 0);
            borderColor = ta.getColor(R.styleable.BorderFrameLayout_borderBottomColor, Color.BLACK);
            borderDrawable.setBottomBorder(borderWidth, borderColor);
        }
        if (getBackground() != null) {
            borderDrawable.setBackground(borderDrawable);
        }
        // Passing the drawable itself takes the first branch of the override, so it really becomes
        // the view's background.
        setBackgroundDrawable(borderDrawable);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Only the exact BorderDrawable instance reaches the superclass; every other drawable,
        // including null, becomes the inner fill.
        if (background == borderDrawable) {
            super.setBackgroundDrawable(background);
        } else {
            if (borderDrawable == null) {
                borderDrawable = new BorderDrawable();
            }
            borderDrawable.setBackground(background);
        }
    }

}
