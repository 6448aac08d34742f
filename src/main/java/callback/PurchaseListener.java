package callback;

import android.app.Activity;

import events.ResultListener;

/**
 * The result listener as PluginPayment uses it: the activity for server requests and the error
 * report.
 */
public abstract class PurchaseListener implements ResultListener {
    public Activity activity;

    public abstract void reportError(String message);
}
