/*
 * A ScrollView that only forwards the two usual constructors and adds no behaviour of its own.
 */
package music.volumebooster.com.equilizer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The equalizer screen's scroll container.
 */
public class ScrollViewCustom extends ScrollView {

    public ScrollViewCustom(Context context) {
        super(context);
    }

    public ScrollViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
