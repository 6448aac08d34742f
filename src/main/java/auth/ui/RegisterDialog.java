/*
 * Shows a non-cancellable registration form whose only exits are the back and close buttons, which
 * open login through SDK and dismiss this dialog. On confirm it runs an ordered chain of checks,
 * choosing English or _vi string resources by ErrorMessages.getLanguageType(), and passes only the
 * first failure to RegisterController.showError; if every check passes it sends a RegisterRequest
 * with that controller as listener. The terms sentence carries a TermsLinkSpan over the link
 * phrase, and two independent toggles mask or show the two password fields.
 */
package auth.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.auth.RegisterRequest;

import controller.RegisterController;
import errors.ErrorMessages;

import vn.wf.hoithokhoinguyen.R;
import vn.wf.hoithokhoinguyen.SDK;
import vn.wf.hoithokhoinguyen.entities.enums.LanguageType;

public final class RegisterDialog extends Dialog implements View.OnClickListener {

    /**
     * Built in the constructor with this dialog; it receives showError calls and the request's
     * results.
     */
    public final RegisterController controller;

    public final Activity activity;

    public ImageButton closeButton;
    public ImageButton backButton;
    public EditText usernameInput;
    public EditText passwordInput;
    public EditText confirmInput;
    public EditText emailInput;
    public TextView registerLabel;
    public TextView termsText;
    public CheckBox agreeCheckBox;
    public AppCompatButton registerButton;
    public ImageView passwordToggle;
    public ImageView confirmToggle;
    /**
     * Each flag tracks only its own field, and false matches the masked state the fields start in.
     */
    public boolean passwordVisible = false;
    public boolean confirmVisible = false;

    public RegisterDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        this.controller = new RegisterController(activity, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_register);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.RegisterDialogAnimation;
        // With cancel disabled, back and outside touches do nothing, so the back and close buttons
        // are the only way out.
        setCancelable(false);

        backButton = findViewById(R.id.btn_back);
        closeButton = findViewById(R.id.btn_close);
        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);
        confirmInput = findViewById(R.id.password1);
        emailInput = findViewById(R.id.email);
        agreeCheckBox = findViewById(R.id.checkBoxRegister);
        termsText = findViewById(R.id.termLink);
        registerButton = findViewById(R.id.btn_confirm_register);
        passwordToggle = findViewById(R.id.toggle_password_visibility);
        confirmToggle = findViewById(R.id.toggle_password_visibility2);
        registerLabel = findViewById(R.id.text_register);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        passwordToggle.setOnClickListener(this);
        confirmToggle.setOnClickListener(this);

        ErrorMessages.getLanguageType();

        usernameInput.setHint(activity.getString(R.string.hint_username));
        passwordInput.setHint(activity.getString(R.string.hint_password));
        confirmInput.setHint(activity.getString(R.string.hint_confirm_password));
        emailInput.setHint(activity.getString(R.string.hint_email));
        registerButton.setText(activity.getString(R.string.register));
        registerLabel.setText(activity.getString(R.string.register));
        termsText.setText(activity.getString(R.string.terms_text));

        String fullText = activity.getString(R.string.terms_text);
        String linkText = activity.getString(R.string.terms_link);
        int start = fullText.indexOf(linkText);
        int end = start + linkText.length();

        if (start != -1) {
            SpannableString spannable = new SpannableString(fullText);
            spannable.setSpan(new TermsLinkSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            termsText.setText(spannable);
            // LinkMovementMethod is needed for the ClickableSpan to get taps; the transparent
            // highlight hides the press tint.
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
            termsText.setHighlightColor(Color.TRANSPARENT);
        } else {
            termsText.setText(fullText);
        }

        // The box starts unchecked each time the view is built, so agreement must be given again.
        agreeCheckBox.setChecked(false);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close || id == R.id.btn_back) {
            // Login is opened before this dialog closes.
            SDK.getInstance().login();
            dismiss();
        } else if (id == R.id.btn_confirm_register) {
            boolean checked = agreeCheckBox.isChecked();
            String username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();
            String confirmPassword = confirmInput.getText().toString();
            String email = emailInput.getText().toString();
            Activity controllerActivity = controller.activity;
            String error;
            // Both language branches run the checks in the same order, so only the first failure
            // is reported. The email is checked last: an empty email is reported only after the
            // terms box is ticked.
            if (ErrorMessages.getLanguageType() == LanguageType.ENGLISH) {
                if (username.isEmpty() || password.isEmpty()) {
                    error = controllerActivity.getString(R.string.invalid_input);
                } else if (!ErrorMessages.isValidUsername(username)) {
                    error = controllerActivity.getString(R.string.register_invalid_username);
                } else if (!ErrorMessages.isValidPassword(password)) {
                    error = controllerActivity.getString(R.string.register_invalid_password);
                } else if (!confirmPassword.equals(password)) {
                    error = controllerActivity.getString(R.string.register_password_mismatch);
                } else if (password.contains(username)) {
                    error = controllerActivity.getString(R.string.register_password_has_username);
                } else if (!checked) {
                    error = controllerActivity.getString(R.string.accept_terms);
                } else if (!ErrorMessages.EMAIL_PATTERN.matcher(email).matches()) {
                    error = controllerActivity.getString(R.string.invalid_email);
                } else {
                    error = null;
                }
            } else if (username.isEmpty() || password.isEmpty()) {
                error = controllerActivity.getString(R.string.register_empty_vi);
            } else if (!ErrorMessages.isValidUsername(username)) {
                error = controllerActivity.getString(R.string.register_invalid_username_vi);
            } else if (!ErrorMessages.isValidPassword(password)) {
                error = controllerActivity.getString(R.string.register_invalid_password_vi);
            } else if (!confirmPassword.equals(password)) {
                error = controllerActivity.getString(R.string.register_password_mismatch_vi);
            } else if (password.contains(username)) {
                error = controllerActivity.getString(R.string.register_password_has_username_vi);
            } else if (!checked) {
                // accept_terms has no _vi variant and is used in both branches.
                error = controllerActivity.getString(R.string.accept_terms);
            } else if (!ErrorMessages.EMAIL_PATTERN.matcher(email).matches()) {
                error = controllerActivity.getString(R.string.register_invalid_email_vi);
            } else {
                error = null;
            }
            if (error != null) {
                controller.showError(error);
                return;
            }
            // The email is sent as typed, after the pattern match above, and the listener is set
            // before execute.
            RegisterRequest request = new RegisterRequest(controllerActivity, username, password, email);
            request.listener = controller;
            request.execute();

        } else if (id == R.id.toggle_password_visibility) {
            // The flag is set inside each branch; setSelection keeps the cursor at the end after
            // the input type changes.
            if (passwordVisible) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordToggle.setImageResource(R.drawable.ic_password_hidden);
                passwordVisible = false;
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordToggle.setImageResource(R.drawable.ic_password_shown);
                passwordVisible = true;
            }
            passwordInput.setSelection(passwordInput.getText().length());

        } else if (id == R.id.toggle_password_visibility2) {
            // Same toggle as the password field, with its own flag and icon.
            if (confirmVisible) {
                confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                confirmToggle.setImageResource(R.drawable.ic_password_hidden);
                confirmVisible = false;
            } else {
                confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                confirmToggle.setImageResource(R.drawable.ic_password_shown);
                confirmVisible = true;
            }
            confirmInput.setSelection(confirmInput.getText().length());
        }
    }
}
