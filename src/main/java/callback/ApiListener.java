package callback;

import android.util.Log;

import listeners.AuthResultListener;

import vn.wf.hoithokhoinguyen.AccountManager;
import vn.wf.hoithokhoinguyen.SDK;

/**
 * Listens to CompletePurchaseApi: a purchase the server completed is reported to the account
 * listener, a failure goes to the payment handler.
 */
public class ApiListener implements AuthResultListener {
    @Override
    public void onSuccess(String response) {
        Log.i("SDK CompletePurchaseAPI", "Success: " + response);
        if (AccountManager.getInstance().getAuthListener() != null) {
            AccountManager.getInstance().getAuthListener().onPaymentCompleted(response);
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        SDK.getInstance()._listener.reportError(errorMessage);
    }
}
