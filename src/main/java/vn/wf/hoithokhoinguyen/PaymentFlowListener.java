/*
 * Handles the step before a store purchase. On success it reports onPaymentInit with the response
 * and then launches the billing flow for the stored ProductDetails; if no auth listener is
 * registered, neither happens. Failures are only logged.
 */
package vn.wf.hoithokhoinguyen;

import android.util.Log;

import billing.ProductDetails;

import listeners.AuthResultListener;

public final class PaymentFlowListener implements AuthResultListener {
    public final ProductDetails flowParams;
    public final PluginPayment payment;

    public PaymentFlowListener(PluginPayment payment, ProductDetails flowParams) {
        this.payment = payment;
        this.flowParams = flowParams;
    }

    @Override
    public final void onSuccess(String data) {
        if (AccountManager.getInstance().getAuthListener() != null) {
            AccountManager.getInstance().getAuthListener().onPaymentInit(data);
            payment.launchBillingFlow(flowParams);
        }
    }

    @Override
    public final void onFailure(String errorMessage) {
        if (AccountManager.getInstance().getAuthListener() != null) {
            Log.d(payment.TAG, errorMessage);
        }
    }
}
