// Stand-in for the Play Billing client library's query-purchases call: the store stand-in's owned
// in-app purchases reach the listener on the main thread.
package common;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import billing.BillingClientImpl;
import billing.BillingResponses;
import billing.PlayStoreService;
import vn.wf.hoithokhoinguyen.BillingUpdateListener;

public final class QueryRunnable implements Callable<Object> {
    private final BillingClientImpl client;
    private final BillingUpdateListener listener;

    public QueryRunnable(int kind, BillingClientImpl client, BillingUpdateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        ArrayList<Purchase> purchases = ((PlayStoreService) client.service).purchases();
        client.mainHandler.post(() -> listener.onPurchasesUpdated(BillingResponses.OK, purchases));
        return null;
    }
}
