/*
 * Shows the login form as a dialog: the constructor forces the activity's resources to the
 * device's system locale, and onCreate builds, localizes and wires the form. Clicks from the wired
 * controls arrive in onClick, which checks the fields locally and then hands a LoginApi or
 * QuickLoginRequest to the LoginController as listener; register and forgot-password replace this
 * dialog with another. A LoginConfigCallbacks instance is registered with the application context
 * in onStart and unregistered in dismiss, so those two calls must stay paired.
 */
package auth.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.LocaleList;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import java.util.Locale;

import app.auth.LoginApi;
import app.auth.QuickLoginRequest;
import compat.SdkCompat;
import controller.LoginController;
import session.UserSession;
import errors.ErrorMessages;
import vn.wf.hoithokhoinguyen.R;

public final class LoginDialog extends Dialog implements View.OnClickListener {

    /**
     * The host activity, used as the context for strings and configuration and to open the
     * follow-up dialogs.
     */
    public final Activity activity;

    /* === quản lý logic === */
    public final LoginController controller;

    /* === UI === */
    public LinearLayout formLayout;
    public TextView titleText;
    public EditText usernameInput;
    public EditText passwordInput;
    public ImageView languageIcon;
    public TextView registerLink;
    public TextView forgotLink;
    public TextView helpLink;
    public AppCompatButton loginButton;
    public AppCompatButton socialButton;
    /**
     * Set to GONE in onCreate, so users never see or tap it.
     */
    public AppCompatButton hiddenButton;
    public ImageView passwordToggle;

    /* === state === */
    public boolean passwordVisible = false;
    /**
     * Created once in the constructor; the same instance must reach both
     * registerComponentCallbacks and unregisterComponentCallbacks, or the unregister call removes
     * nothing.
     */
    public final LoginConfigCallbacks configCallbacks;

    /**
     * Builds the controller with this dialog, then rewrites the activity's resource configuration
     * to the system's first locale, so the strings loaded later in onCreate follow the device
     * language rather than any in-app choice.
     */
    public LoginDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        this.controller = new LoginController(activity, this);
        // Resources.getSystem reflects the device-wide setting, and index 0 is the most preferred
        // locale in its list.
        Locale systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();

        // Locale.setDefault changes the default for the whole process, not only for this dialog.
        Locale.setDefault(systemLocale);
        configuration.setLocale(systemLocale);
        configuration.setLocales(new LocaleList(systemLocale));

        // updateConfiguration changes the activity's Resources object in place, so anything else
        // reading strings through this activity also sees the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        // Theo dõi thay đổi cấu hình (registered in onStart, released in dismiss)
        configCallbacks = new LoginConfigCallbacks(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.dialog_login);

        // A transparent window background lets the layout draw its own shape instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().getAttributes().windowAnimations = R.style.LoginDialogAnimation;

        // Back press or an outside touch cancels the dialog, and Dialog.cancel goes through
        // dismiss, so the callbacks are still unregistered.
        setCancelable(true);

        formLayout = findViewById(R.id.form_email);

        Context context = activity;
        Configuration config = context.getResources().getConfiguration();
        int orientation = config.orientation;
        // The null check allows a layout without this view; in landscape the form's children sit
        // side by side, otherwise they stack.
        if (formLayout != null) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                formLayout.setOrientation(LinearLayout.HORIZONTAL);
            } else {
                formLayout.setOrientation(LinearLayout.VERTICAL);
            }
        }
        titleText = findViewById(R.id.text_login);
        usernameInput = findViewById(R.id.username);
        passwordInput = findViewById(R.id.password);
        registerLink = findViewById(R.id.btn_register);
        forgotLink = findViewById(R.id.btn_forgot_password);
        helpLink = findViewById(R.id.faq);
        languageIcon = findViewById(R.id.selected_language);
        loginButton = findViewById(R.id.btn_login);
        socialButton = findViewById(R.id.btn_google);
        hiddenButton = findViewById(R.id.btn_fingerprint);
        hiddenButton.setVisibility(View.GONE);
        passwordToggle = findViewById(R.id.toggle_password_visibility);

        // The session username prefills the field only when one is stored; the password is always
        // left empty.
        if (UserSession.getInstance().getUsername() != null)
            usernameInput.setText(UserSession.getInstance().getUsername());

        languageIcon.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        forgotLink.setOnClickListener(this);
        helpLink.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        socialButton.setOnClickListener(this);
        hiddenButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);

        // Picks the flag by language code. "in" and "id" share one icon, so either form of the
        // Indonesian code selects it, and any unlisted language falls back to the default icon.
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        if (lang.equals("vi")) {
            languageIcon.setImageResource(R.mipmap.ic_language_vi);
        } else if (lang.equals("th")) {
            languageIcon.setImageResource(R.mipmap.ic_language_th);
        } else if (lang.equals("in") || lang.equals("id")) {
            languageIcon.setImageResource(R.mipmap.ic_language_id);
        } else if (lang.equals("ms")) {
            languageIcon.setImageResource(R.mipmap.ic_language_ms);
        } else if (lang.equals("tl")) {
            languageIcon.setImageResource(R.mipmap.ic_language_tl);
        } else {
            languageIcon.setImageResource(R.mipmap.ic_language_default);
        }

        // The labels are set in code from the resources the constructor updated, so they follow
        // the system locale even if the layout holds other text.
        helpLink.setText(context.getString(R.string.help));
        titleText.setText(context.getString(R.string.login_title));
        usernameInput.setHint(context.getString(R.string.hint_username));
        passwordInput.setHint(context.getString(R.string.hint_password));
        registerLink.setText(context.getString(R.string.register));
        forgotLink.setText(context.getString(R.string.forgot_password));
        loginButton.setText(context.getString(R.string.login_button));
        socialButton.setText(context.getString(R.string.quick_login));
    }

    /**
     * Unregisters first so the application context stops holding this dialog's callbacks once it
     * closes.
     */
    @Override
    public final void dismiss() {
        activity.getApplicationContext().unregisterComponentCallbacks(configCallbacks);
        super.dismiss();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // Each show registers: the same dialog may be shown again after a dismiss.
        activity.getApplicationContext().registerComponentCallbacks(configCallbacks);
    }

    @Override
    public final void onClick(View v) {
        int viewId = v.getId();

        // A login is sent only when both fields are non-empty and the username passes
        // isValidUsername; any other case shows the single invalid_input message and returns. For
        // example, a filled username with an empty password fails at the emptiness check.
        if (viewId == R.id.btn_login) {
            String username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();
            Activity controllerActivity = controller.activity;
            String error = null;
            if (!username.isEmpty() && !password.isEmpty()) {
                if (!ErrorMessages.isValidUsername(username)) {
                    error = controllerActivity.getString(R.string.invalid_input);
                }
            } else {
                error = controllerActivity.getString(R.string.invalid_input);
            }
            if (error != null) {
                controller.showError(error);
                return;
            }
            // The listener is set before execute, so the request's results reach the controller.
            LoginApi request = new LoginApi(controllerActivity, username, password);
            request.listener = controller;
            request.execute();

        } else if (viewId == R.id.btn_google) {
            // Quick login reads no form fields; only the controller's activity is passed.
            QuickLoginRequest request = new QuickLoginRequest(controller.activity);
            request.listener = controller;
            request.execute();

        } else if (viewId == R.id.btn_fingerprint) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SdkCompat.createBiometricPrompt(activity);
            }
            new CancellationSignal();
            // The fingerprint button is hidden in onCreate, so this branch is not reached
            throw null;

        } else if (viewId == R.id.btn_register) {
            // The next dialog is shown before this one closes; dismiss also unregisters the config
            // callbacks.
            new RegisterDialog(activity).show();
            dismiss();

        } else if (viewId == R.id.btn_forgot_password) {
            new ForgotPasswordDialog(activity).show();
            dismiss();

        } else if (viewId == R.id.toggle_password_visibility) {
            // Swaps between masked and visible password input types and the matching icon. The
            // flag flips only after both calls, and setSelection puts the cursor back at the end
            // of the text after the type change.
            if (passwordVisible) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordToggle.setImageResource(R.drawable.ic_password_hidden);
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordToggle.setImageResource(R.drawable.ic_password_shown);
            }
            passwordVisible = !passwordVisible;
            passwordInput.setSelection(passwordInput.getText().length());
        }
    }
}
