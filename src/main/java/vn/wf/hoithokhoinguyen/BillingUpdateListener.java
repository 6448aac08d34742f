/*
 * Passes every purchases-updated callback, with its result and purchase list unchanged, to
 * PluginPayment.forwardQueryPurchasesResponse for the plugin it was built with.
 */
package vn.wf.hoithokhoinguyen;

import billing.BillingResult;
import billing.PurchasesUpdatedListener;

import java.util.List;

public final class BillingUpdateListener implements PurchasesUpdatedListener {
    public final PluginPayment plugin;

    public BillingUpdateListener(PluginPayment payment) {
        this.plugin = payment;
    }

    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        PluginPayment.forwardQueryPurchasesResponse(this.plugin, billingResult, purchases);
    }
}
