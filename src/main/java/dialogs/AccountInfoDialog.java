/*
 * Shows the current session's username and user id in one formatted text, and logs out on the
 * button. onCreate reads UserSession once, so the text does not change while the dialog stays
 * open.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import session.UserSession;

import vn.wf.hoithokhoinguyen.R;
import vn.wf.hoithokhoinguyen.SDK;

/**
 * Shows the signed-in account and logs out.
 */
public final class AccountInfoDialog extends Dialog implements View.OnClickListener {
    public final Activity activity;
    public TextView accountText;
    public Button logoutButton;

    public AccountInfoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account_info);
        accountText = findViewById(R.id.account_name);
        logoutButton = findViewById(R.id.btn_logout);
        UserSession session = UserSession.getInstance();
        // String.valueOf turns a null username into the text null instead of throwing.
        accountText.setText(activity.getString(R.string.account_info_text,
                String.valueOf(session.getUsername()), String.valueOf(session.getUserId())));
        logoutButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Only the logout button gets this listener, so any click logs out and then closes the
        // dialog.
        SDK.getInstance().logout();
        dismiss();
    }
}
