// Stand-in for the Play Billing client library's ProxyBillingActivity: it sends the buy intent
// that the store stand-in (billing.PlayStoreService) built, whose broadcast carries the store's
// answer (the test-set purchase, or "user canceled" when none is set) back to the client.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;

import billing.BillingHelper;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ((PendingIntent) getIntent().getParcelableExtra("BUY_INTENT")).send();
        } catch (PendingIntent.CanceledException e) {
            BillingHelper.logWarn("ProxyBillingActivity", "Got exception while trying to start a purchase flow.", e);
        }
        finish();
    }
}
