// Stand-in for the Play Billing client library's service connection. Only the store stand-in
// (PlayStoreService, bound by a test) connects; any other binder is answered BILLING_UNAVAILABLE.
// The setup result goes only to ResponseHandler.onBillingSetup.
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import vn.wf.hoithokhoinguyen.ResponseHandler;

public final class BillingServiceConnection implements ServiceConnection {
    public final Object lock = new Object();
    public ResponseHandler listener;
    public boolean disconnected;
    private final BillingClientImpl client;

    public BillingServiceConnection(BillingClientImpl client, ResponseHandler listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        BillingHelper.logVerbose("BillingClient", "Billing service connected.");
        BillingResult result;
        if (binder instanceof PlayStoreService) {
            client.service = binder;
            client.acknowledgeSupported = true;
            client.subscriptionsSupported = true;
            client.extraParamsSupported = true;
            client.multiItemSupported = true;
            client.productDetailsSupported = true;
            client.offerTokenSupported = true;
            client.packageNameSupported = true;
            client.clientState = 2;
            result = BillingResponses.OK;
        } else {
            client.clientState = 0;
            result = BillingResponses.BILLING_UNAVAILABLE;
        }
        synchronized (lock) {
            if (!disconnected && listener != null) {
                listener.onBillingSetup(result);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Unlike the Play Billing library, which also tells its state listener that the service
        // disconnected, this stub only clears the service and resets the state.
        BillingHelper.logWarn("BillingClient", "Billing service disconnected.");
        client.service = null;
        client.clientState = 0;
    }
}
