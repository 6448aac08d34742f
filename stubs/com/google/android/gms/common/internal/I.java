// Stand-in for the Play services internal Objects helper: j is a null-safe equals.
package com.google.android.gms.common.internal;

public final class I {
    private I() {
    }

    public static boolean j(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
