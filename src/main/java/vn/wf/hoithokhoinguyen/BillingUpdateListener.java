package vn.wf.hoithokhoinguyen;

import billing.BillingResponse;
import billing.PurchasesCallback;

import java.util.List;

public final class BillingUpdateListener implements PurchasesCallback {
    public final PluginPayment payment;

    public BillingUpdateListener(PluginPayment payment) {
        this.payment = payment;
    }

    public void onPurchasesUpdated(BillingResponse billingResult, List purchases) {
        PluginPayment.forwardQueryPurchasesResponse(this.payment, billingResult, purchases);
    }
}
