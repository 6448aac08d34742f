// Stand-in for the Play Billing client library's broadcast manager: it holds the app context, the
// purchases listener and the two receivers through which purchase updates reach that listener.
package com.google.android.gms.common.api.internal;

import android.content.Context;

import billing.PurchasesUpdatedListener;
import common.ConnectionCloser;

public final class G_2 {
    public final Context b;
    public final PurchasesUpdatedListener c;
    /** Receives the purchase flow result from ProxyBillingActivity. */
    public final ConnectionCloser e;
    /** Receives purchases the store reports outside a purchase flow. */
    public final ConnectionCloser f;

    public G_2(Context context, PurchasesUpdatedListener listener) {
        b = context;
        c = listener;
        e = new ConnectionCloser(context, listener, "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED");
        f = new ConnectionCloser(context, listener, "com.android.vending.billing.PURCHASES_UPDATED");
    }
}
