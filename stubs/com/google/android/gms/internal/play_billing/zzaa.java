// Stand-in for a Play Billing client library precondition helper.
package com.google.android.gms.internal.play_billing;

public final class zzaa {
    public static <T> T zzc(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
