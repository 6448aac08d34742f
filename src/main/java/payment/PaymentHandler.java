package payment;

import android.app.Activity;
import android.widget.Toast;

import callback.PurchaseListener;

import vn.wf.hoithokhoinguyen.AccountManager;
import vn.wf.hoithokhoinguyen.PluginPayment;

/**
 * Owns the activity's PluginPayment and receives its errors: the user sees the message and the
 * account listener gets it as a failed payment.
 */
public class PaymentHandler extends PurchaseListener {
    public PluginPayment _plugin;

    public PaymentHandler(Activity activity) {
        this.activity = activity;
        _plugin = new PluginPayment(activity, this);
    }

    public void onPaymentError(String message) {
        reportError(message);
    }

    @Override
    public void reportError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        if (AccountManager.getInstance().getAuthListener() != null) {
            AccountManager.getInstance().getAuthListener().onPaymentFail(message);
        }
    }
}
