// Stand-in for the Play Billing client library's broadcast manager: it holds the app context, the
// purchases listener and the two receivers through which purchase updates reach that listener.
package billing;

import android.content.Context;

import common.ConnectionCloser;

public final class BillingBroadcastManager {
    public final Context context;
    public final PurchasesUpdatedListener listener;
    /** Receives the purchase flow result from ProxyBillingActivity. */
    public final ConnectionCloser flowReceiver;
    /** Receives purchases the store reports outside a purchase flow. */
    public final ConnectionCloser storeReceiver;

    public BillingBroadcastManager(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
        flowReceiver = new ConnectionCloser(context, listener, "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED");
        storeReceiver = new ConnectionCloser(context, listener, "com.android.vending.billing.PURCHASES_UPDATED");
    }
}
