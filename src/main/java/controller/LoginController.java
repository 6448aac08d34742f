package controller;

import android.app.Activity;

import auth.ui.LoginDialog;

/**
 * Receives the result of the login dialog's requests (name and password, quick login).
 */
public final class LoginController extends DialogController {
    public LoginController(Activity activity, LoginDialog dialog) {
        super(activity, dialog);
    }
}
