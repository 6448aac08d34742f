package vn.wf.hoithokhoinguyen;

import androidx.activity.OnBackPressedCallback;

/**
 * The system Back of MainActivity: the page goes back while it can, else Back goes on to the
 * activity's default (finish).
 */
public final class WebViewBackCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public WebViewBackCallback(MainActivity activity) {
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
