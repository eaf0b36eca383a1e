/*
 * TextView that draws with a light font from the app's assets and reports a larger size than its
 * text needs. Each constructor sets the font after the superclass has applied XML attributes.
 * onMeasure lets TextView measure first and then pads the result, so the text sits inside extra
 * space.
 */
package at.bravalia.zodiacmatcher.CustomView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SusaLightCustomTextView extends TextView {

    public SusaLightCustomTextView(Context context) {
        super(context);
        useSusaLightFont();
    }

    public SusaLightCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        useSusaLightFont();
    }

    public SusaLightCustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        useSusaLightFont();
    }

    /**
     * A new Typeface is created from the asset on each construction, not shared between instances.
     */
    private void useSusaLightFont() {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/SusaLight.otf");
        setTypeface(font);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run first: the enlargement reads the size TextView just measured, and
        // setMeasuredDimension below replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Enlarge the measured size by 40% in width and 30% in height
        int width = getMeasuredWidth();
        // The fraction is truncated before adding, e.g. 100x50 becomes 140x65, and a width of 7
        // gives 2.8, cast to 2, so 9.
        float widthFactor = width * 0.4f;
        int newWidth = width + (int) widthFactor;

        int height = getMeasuredHeight();
        float heightFactor = height * 0.3f;
        int newHeight = height + (int) heightFactor;

        setMeasuredDimension(newWidth, newHeight);
    }

}
