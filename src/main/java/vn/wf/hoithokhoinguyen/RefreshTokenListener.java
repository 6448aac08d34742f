/*
 * Handles the result of a token refresh used for login. On success it builds a LoginResult from
 * the stored UserSession and reports it to the auth listener. On failure it shows the error and
 * opens the login dialog, creating the dialog once and reusing it on later failures.
 */
package vn.wf.hoithokhoinguyen;

import android.util.Log;
import android.widget.Toast;

import auth.ui.LoginDialog;

import listeners.AuthResultListener;

import logging.LogHelper;

import network.VolleyManager;

import session.UserSession;

import vn.wf.hoithokhoinguyen.models.LoginResult;

public final class RefreshTokenListener implements AuthResultListener {
    public final SDK sdk;

    public RefreshTokenListener(SDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onSuccess(String data) {
        Log.i("SDK RefreshTokenAPI", "Success: " + data);
        UserSession session = UserSession.getInstance();
        // The response body is only logged; the reported username, token and id come from
        // UserSession.
        LoginResult authResult = new LoginResult(session.getUsername(), session.getToken(), session.getUserId());
        AccountManager.getInstance().getAuthListener().onLoginSuccess(authResult);
        VolleyManager.getInstance().afterRequest();
    }

    @Override
    public final void onFailure(String errorMessage) {
        LogHelper.log("onFail: ", errorMessage, "SDK RefreshTokenAPI");
        Toast.makeText(sdk.activity, errorMessage, Toast.LENGTH_SHORT).show();
        if (sdk.accountDialog == null) {
            sdk.accountDialog = new LoginDialog(sdk.activity);
        }
        sdk.accountDialog.show();
    }
}
