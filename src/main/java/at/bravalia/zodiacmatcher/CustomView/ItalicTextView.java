/*
 * A TextView that shows its text in the italic style of whatever typeface it already has. Every
 * constructor ends by switching to italic, so views built in code and views inflated from layouts
 * both come out italic.
 */
package at.bravalia.zodiacmatcher.CustomView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class ItalicTextView extends TextView {

    public ItalicTextView(Context context) {
        super(context);
        useItalicFont();
    }

    public ItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        useItalicFont();
    }

    public ItalicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        useItalicFont();
    }

    private void useItalicFont() {
        // getTypeface() keeps the family that super already applied from XML attributes and
        // changes only the style.
        setTypeface(getTypeface(), Typeface.ITALIC);
    }

}
