// Stand-in for the Play Billing client library's immutable list.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class zzai<E> extends ArrayList<E> {
    private zzai(Collection<? extends E> elements) {
        super(elements);
    }

    public static <E> zzai<E> zzj(Collection<? extends E> elements) {
        return new zzai<>(elements);
    }

    public static <E> zzai<E> zzk() {
        return new zzai<>(Collections.<E>emptyList());
    }
}
