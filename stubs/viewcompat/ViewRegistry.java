// Stand-in for the support library's ViewCompat static state: the weak map of views that the
// swipe code reads (it only touches the field).
package viewcompat;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static WeakHashMap views = new WeakHashMap();

    private ViewRegistry() {
    }
}
