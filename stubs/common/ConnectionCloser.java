// Stand-in for a receiver of the Play Billing client library: it turns a purchases-updated
// broadcast into a call of the purchases listener, and unregisters itself when the client ends.
package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import billing.BillingHelper;
import billing.BillingResponses;
import billing.PurchasesUpdatedListener;

/**
 * Registers itself, unexported, for one action on construction; each broadcast's parsable purchase
 * JSON and response code, 6 when absent, go to the listener.
 */
public class ConnectionCloser extends BroadcastReceiver {
    private final PurchasesUpdatedListener listener;

    public ConnectionCloser(Context context, PurchasesUpdatedListener listener, String action) {
        this.listener = listener;
        context.registerReceiver(this, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<Purchase> purchases = new ArrayList<>();
        ArrayList<String> data = intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST");
        if (data != null) {
            for (String json : data) {
                try {
                    purchases.add(new Purchase(json));
                } catch (Exception e) {
                    BillingHelper.logWarn("BillingClient", "Got an exception trying to decode the purchase!", e);
                }
            }
        }
        listener.onPurchasesUpdated(BillingResponses.fromResponse(BillingHelper.getResponseCodeFromBundle(intent.getExtras(), "BillingClient"), BillingHelper.getDebugMessageFromBundle(intent.getExtras(), "BillingClient")), purchases);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}
