package auth.ui;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.widget.LinearLayout;

/**
 * Keeps the login dialog's form in step with the screen orientation, as its onCreate sets it.
 */
public final class LoginConfigCallbacks implements ComponentCallbacks {
    public final LoginDialog dialog;

    public LoginConfigCallbacks(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LinearLayout formLayout = dialog.formLayout;
        if (formLayout != null) {
            formLayout.setOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        }
    }

    @Override
    public void onLowMemory() {
    }
}
