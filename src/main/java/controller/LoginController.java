package controller;

import android.app.Activity;
import android.widget.Toast;

import auth.ui.LoginDialog;

import listeners.AuthResultListener;

import session.UserSession;

import vn.wf.hoithokhoinguyen.AccountManager;
import vn.wf.hoithokhoinguyen.models.LoginResult;

/**
 * Receives the result of the login dialog's requests (name and password, quick login).
 */
public final class LoginController implements AuthResultListener {
    public final Activity activity;
    public final LoginDialog dialog;

    public LoginController(Activity activity, LoginDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void showError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** The request has stored the session; the account listener gets it and the dialog closes. */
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
