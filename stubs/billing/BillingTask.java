// Stand-in for the Play Billing client library's service calls, run on the client's executor:
// kind 0 consume, 1 product details, 2 buy intent, 3 acknowledge. Answers reach the listener on
// the main thread.
package billing;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import consume.ConsumeParams;
import query.QueryParams;
import vn.wf.hoithokhoinguyen.BillingUpdateListener;
import vn.wf.hoithokhoinguyen.PluginPayment;
import vn.wf.hoithokhoinguyen.PurchaseConsumer;

public final class BillingTask implements Callable<Object> {
    private final BillingClientImpl client;
    private final Object request;
    private final Object listener;
    private final int kind;

    public BillingTask(BillingClientImpl client, Object request, Object listener, int kind) {
        this.client = client;
        this.request = request;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        PlayStoreService store = (PlayStoreService) client.service;
        switch (kind) {
            case 0: {
                String token = ((QueryParams) request).value;
                BillingResult result = store.consume(token);
                client.mainHandler.post(() -> ((PurchaseConsumer) listener).onConsumeResponse(result, token));
                return null;
            }
            case 1: {
                ArrayList<String> ids = new ArrayList<>();
                for (Object product : ((ProductDetailsQuery) request).productList) {
                    ids.add(((Product) product).productId);
                }
                ArrayList<ProductDetails> details = store.productDetails(client.context.getPackageName(), ids);
                // Product details always reach the listener with OK here, while the library takes
                // the response code from the store's reply.
                client.mainHandler.post(() -> PluginPayment.forwardProductDetailsResponse(((BillingUpdateListener) listener).plugin, BillingResponses.OK, details));
                return null;
            }
            case 2:
                return store.buyIntent(client.context, (String) request);
            default: {
                BillingResult result = store.acknowledge(((ConsumeParams) request).purchaseToken);
                client.mainHandler.post(() -> ((PurchaseConsumer) listener).onAcknowledgePurchaseResponse(result));
                return null;
            }
        }
    }
}
