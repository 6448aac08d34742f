package controller;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import listeners.AuthResultListener;

import session.UserSession;

import vn.wf.hoithokhoinguyen.AccountManager;
import vn.wf.hoithokhoinguyen.models.LoginResult;

/**
 * Receives the result of an account dialog's request: the session the request stored goes to the
 * account listener and the dialog closes; a failure is shown and goes to the listener.
 */
public abstract class DialogController implements AuthResultListener {
    public final Activity activity;
    public final Dialog dialog;

    protected DialogController(Activity activity, Dialog dialog) {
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
