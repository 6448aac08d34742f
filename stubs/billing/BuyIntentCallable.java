// Stand-in for the Play Billing client library's buy intent call: asks the store stand-in for the
// Bundle (RESPONSE_CODE, BUY_INTENT) of one product.
package billing;

import android.os.Bundle;

import org.json.JSONException;

import java.util.concurrent.Callable;

import flow.BuyParams;

public final class BuyIntentCallable implements Callable<Bundle> {
    private final BillingClientImpl client;
    private final String productId;

    public BuyIntentCallable(BillingClientImpl client, int apiVersion, String productId, String productType, BuyParams params, Bundle extraParams) {
        this.client = client;
        this.productId = productId;
    }

    @Override
    public Bundle call() throws JSONException {
        return ((PlayStoreService) client.service).buyIntent(client.context, productId);
    }
}
