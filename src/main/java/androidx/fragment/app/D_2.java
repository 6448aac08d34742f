package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import vn.wf.hoithokhoinguyen.MainActivity;

/**
 * The system Back of MainActivity: the page goes back while it can, else Back goes on to the
 * activity's default (finish).
 */
public final class D_2 extends OnBackPressedCallback {
    public final MainActivity activity;

    public D_2(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.webView != null && activity.webView.canGoBack()) {
            activity.webView.goBack();
            return;
        }
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
