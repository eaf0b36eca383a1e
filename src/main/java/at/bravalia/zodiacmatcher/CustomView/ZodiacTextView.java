/*
 * A plain TextView subclass. All three constructors only hand their arguments to TextView, so it
 * adds no behaviour and fits in a layout anywhere a TextView does.
 */
package at.bravalia.zodiacmatcher.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZodiacTextView extends TextView {

    public ZodiacTextView(Context context) {
        super(context);
    }

    public ZodiacTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZodiacTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
