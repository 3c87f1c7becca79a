package custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.rendatro.app.R;

/**
 * Border settings from XML go into a BorderDrawable that is kept as the view background. Any other
 * background is passed into it rather than replacing it.
 */
public class BorderFrameLayout extends FrameLayout {

    private BorderDrawable borderDrawable;

    public BorderFrameLayout(Context context) {
        this(context, null);
    }

    public BorderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super constructor can already call setBackgroundDrawable for an XML background,
        // which creates borderDrawable first. The field has no initializer, so that value survives
        // and must not be replaced here.
        if (borderDrawable == null) {
            borderDrawable = new BorderDrawable();
        }
        if (attrs != null) {
            TypedArray ta = getResources().obtainAttributes(attrs,
                    R.styleable.BorderFrameLayout);
            // styleable indices: 0/1 bottom color/width, 2/3 left, 4/5 right, 6/7 top
            int borderWidth = (int) ta.getDimension(3, 0);
            int borderColor = ta.getColor(2, Color.BLACK);
            borderDrawable.setLeftBorder(borderWidth, borderColor);
            borderWidth = (int) ta.getDimension(7, 0);
            borderColor = ta.getColor(6, Color.BLACK);
            borderDrawable.setTopBorder(borderWidth, borderColor);
            borderWidth = (int) ta.getDimension(5, 0);
            borderColor = ta.getColor(4, Color.BLACK);
            borderDrawable.setRightBorder(borderWidth, borderColor);
            borderWidth = (int) ta.getDimension(1, 0);
            borderColor = ta.getColor(0, Color.BLACK);
            borderDrawable.setBottomBorder(borderWidth, borderColor);
        }
        if (getBackground() != null) {
            borderDrawable.setBackground(borderDrawable);
        }
        setBackgroundDrawable(borderDrawable);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Only borderDrawable itself reaches the real view background.
        if (background == borderDrawable) {
            super.setBackgroundDrawable(background);
        } else {
            if (borderDrawable == null) {
                borderDrawable = new BorderDrawable();
            }
            // Any other drawable is stored in borderDrawable instead, so the border stays the view
            // background.
            borderDrawable.setBackground(background);
        }
    }

}
