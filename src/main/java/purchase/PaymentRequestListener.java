package purchase;

import android.widget.Toast;

import listeners.AuthResultListener;

import logging.LogHelper;

import session.UserSession;

import vn.wf.hoithokhoinguyen.R;
import vn.wf.hoithokhoinguyen.SDK;

/**
 * Listens to the token refresh before a Google Play payment: with a fresh token the payment starts
 * for the session's user, otherwise the user is asked to log in again.
 */
public class PaymentRequestListener implements AuthResultListener {
    public SDK sdk;
    public String serverId;
    public String productId;
    public String accessToken;
    public String idChar;

    @Override
    public void onSuccess(String response) {
        sdk._listener._plugin.payment(UserSession.getInstance().getUsername(), serverId, idChar, productId);
    }

    @Override
    public void onFailure(String errorMessage) {
        LogHelper.log("onFail: ", errorMessage, "SDK RefreshTokenAPI");
        Toast.makeText(sdk.activity, sdk.activity.getString(R.string.relogin_please), Toast.LENGTH_LONG).show();
        SDK.getInstance().logout();
    }
}
