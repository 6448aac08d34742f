/*
 * Ties a purchase to its PluginPayment, so that acknowledge and consume results can be forwarded
 * to PluginPayment's static handlers together with the purchase they concern.
 */
package vn.wf.hoithokhoinguyen;

import billing.BillingResult;

import com.android.billingclient.api.Purchase;

public final class PurchaseConsumer {
    public final PluginPayment payment;
    public final Purchase purchase;

   public PurchaseConsumer(PluginPayment payment, Purchase purchase) {
        this.payment = payment;
        this.purchase = purchase;
    }

    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        PluginPayment.forwardAcknowledgeResponse(this.payment, this.purchase, billingResult);
    }

    public void onConsumeResponse(BillingResult billingResult, String detail) {
        PluginPayment.forwardConsumeResponse(this.payment, this.purchase, billingResult, detail);
    }
}
