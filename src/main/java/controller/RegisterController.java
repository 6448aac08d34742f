package controller;

import android.app.Activity;

import auth.ui.RegisterDialog;

/**
 * Receives the result of the register dialog's request.
 */
public final class RegisterController extends DialogController {
    public RegisterController(Activity activity, RegisterDialog dialog) {
        super(activity, dialog);
    }
}
