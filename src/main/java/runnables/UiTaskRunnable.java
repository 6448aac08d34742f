package runnables;

import auth.ui.LoginDialog;

import app.auth.RefreshTokenRequest;

import vn.wf.hoithokhoinguyen.AuthEventBridge;
import vn.wf.hoithokhoinguyen.RefreshTokenListener;
import vn.wf.hoithokhoinguyen.SDK;

/**
 * Runnable for the UI thread whose kind selects the task: 23 = logout reached the page,
 * 24 = SDK.login's entry.
 */
public final class UiTaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public UiTaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 23:
                // The game starts over without a session: its page is loaded again.
                ((AuthEventBridge) this.target).activity.webView.reload();
                return;
            case 24:
                SDK sdk = (SDK) this.target;
                if (sdk.isLogin()) {
                    // A stored session is renewed; RefreshTokenListener reports it or shows login.
                    RefreshTokenRequest request = new RefreshTokenRequest(sdk.activity);
                    request.listener = new RefreshTokenListener(sdk);
                    request.execute();
                } else {
                    if (sdk.accountDialog == null) {
                        sdk.accountDialog = new LoginDialog(sdk.activity);
                    }
                    sdk.accountDialog.show();
                }
                return;
            default:
        }
    }
}
