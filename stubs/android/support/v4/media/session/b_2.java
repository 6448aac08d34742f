// Stand-in for the support library's theme attribute helper: m reads a dimension attribute
// from the context's theme, in pixels, or gives the default when the theme lacks it.
package android.support.v4.media.session;

import android.content.Context;
import android.util.TypedValue;

public final class b_2 {
    private b_2() {
    }

    public static int m(int attrResId, int defaultValue, Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrResId, value, true)
                && value.type == TypedValue.TYPE_DIMENSION) {
            return TypedValue.complexToDimensionPixelSize(
                    value.data, context.getResources().getDisplayMetrics());
        }
        return defaultValue;
    }
}
