// Stand-in for the support library's theme attribute helper: readBoolean reads a boolean
// attribute from the context's theme, or gives the default when the theme lacks it.
package attrs;

import android.content.Context;
import android.util.TypedValue;

public final class HashUtil {
    private HashUtil() {
    }

    public static boolean readBoolean(Context context, int attrResId, boolean defaultValue) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrResId, value, true)
                && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }
}
