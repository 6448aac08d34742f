// Stand-in for a Play Billing client library timeout task: a consume that takes too long is
// answered with TIMEOUT.
package flow;

import billing.BillingClientImpl;
import billing.BillingEvents;
import billing.BillingResponses;
import query.QueryParams;
import vn.wf.hoithokhoinguyen.PurchaseConsumer;

public final class ProductRunnable implements Runnable {
    private final BillingClientImpl client;
    private final PurchaseConsumer listener;
    private final QueryParams params;

    public ProductRunnable(BillingClientImpl client, PurchaseConsumer listener, QueryParams params, int kind) {
        this.client = client;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        client.logError(BillingEvents.event(24, 4, BillingResponses.TIMEOUT));
        listener.onConsumeResponse(BillingResponses.TIMEOUT, params.value);
    }
}
