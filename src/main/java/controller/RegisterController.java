package controller;

import android.app.Activity;
import android.widget.Toast;

import auth.ui.RegisterDialog;

import listeners.AuthResultListener;

import session.UserSession;

import vn.wf.hoithokhoinguyen.AccountManager;
import vn.wf.hoithokhoinguyen.models.LoginResult;

/**
 * Receives the result of the register dialog's request.
 */
public final class RegisterController implements AuthResultListener {
    public final Activity activity;
    public final RegisterDialog dialog;

    public RegisterController(Activity activity, RegisterDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void showError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** The request has stored the new account's session; the account listener gets it and the dialog closes. */
    @Override
    public void onSuccess(String data) {
        UserSession session = UserSession.getInstance();
        LoginResult result = new LoginResult(session.getUsername(), session.getToken(), session.getUserId());
        dialog.dismiss();
        if (AccountManager.getInstance().getAuthListener() != null) {
            AccountManager.getInstance().getAuthListener().onLoginSuccess(result);
        }
    }

    @Override
    public void onFailure(String message) {
        showError(message);
        if (AccountManager.getInstance().getAuthListener() != null) {
            AccountManager.getInstance().getAuthListener().onLoginFail(message);
        }
    }
}
