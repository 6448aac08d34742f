package auth.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.swipe.ActionRunnable;

import presenter.AuthPresenter;

import vn.wf.hoithokhoinguyen.R;

/**
 * Forgot-password dialog: an email and a new password, sent by app.swipe.ActionRunnable kind 1.
 */
public final class ForgotPasswordDialog extends Dialog implements View.OnClickListener {
    public final AuthPresenter presenter;
    public EditText emailInput;
    public EditText passwordInput;
    public Button sendButton;

    public ForgotPasswordDialog(Activity activity) {
        super(activity);
        this.presenter = new AuthPresenter(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_forgot_password);
        emailInput = findViewById(R.id.forgot_email);
        passwordInput = findViewById(R.id.forgot_new_password);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
    }

    /** The button stays disabled until kind 1 runs, which enables it again and checks the input. */
    @Override
    public final void onClick(View v) {
        v.setEnabled(false);
        v.post(new ActionRunnable(1, this, v));
    }
}
