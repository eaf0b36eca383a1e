/*
 * TextView that, in each constructor, replaces its typeface with the font in
 * "fonts/Franchise-Regular.otf" from the app's assets, so views made from XML or from code look
 * the same.
 */
package at.bravalia.zodiacmatcher.CustomView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoldCustomTextView extends TextView {

    private Typeface font;

    public BoldCustomTextView(Context context) {
        super(context);
        useFranchiseBoldFont();
    }

    public BoldCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        useFranchiseBoldFont();
    }

    public BoldCustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        useFranchiseBoldFont();
    }

    /**
     * Called after super so the asset font overrides any typeface applied from XML attributes;
     * each call loads a fresh Typeface into the field.
     */
    private void useFranchiseBoldFont() {
        font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Franchise-Regular.otf");
        setTypeface(font);
    }

}
