/*
 * Acts as the singleton facade that the page and the activity call for account and payment
 * actions. Initialize must run first: it stores the activity and creates the shared VolleyManager,
 * UserSession and TaskScheduler singletons that the other methods use. Five actions share one
 * pattern: with no usable token they show the relogin toast and start login; otherwise they run a
 * RefreshTokenRequest whose listener makes the real call once the refresh succeeds. logout clears
 * all stored preferences and notifies the auth listener.
 */
package vn.wf.hoithokhoinguyen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import callbacks.CallbackRegistry;

import dialogs.AccountInfoDialog;
import auth.ui.LoginDialog;

import listeners.AuthResultListener;
import listeners.DirectPaymentListener;

import network.TaskScheduler;
import network.VolleyManager;

import payment.PaymentHandler;

import prefs.PreferenceStore;

import purchase.PaymentRequestListener;

import app.auth.RefreshTokenRequest;

import runnables.UiTaskRunnable;

import session.UserSession;

import keys.PreferenceKeys;

import app.swipe.ActionRunnable;

import java.util.Locale;

import vn.wf.hoithokhoinguyen.entities.enums.LanguageType;

public class SDK {
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * constructed SDK.
     */
    public static volatile SDK instance;
    public Activity activity;
    /**
     * RefreshTokenListener creates the dialog on a refresh failure and reuses it afterwards;
     * onActivityResult returns early while this is null.
     */
    public LoginDialog accountDialog;
    public CallbackRegistry callbackManager;
    /**
     * Set by Initialize; onResume reaches the billing plugin through its _plugin field.
     */
    public PaymentHandler _listener = null;
    public static final String API_TAG_REFRESH_TOKEN = "VolleyRefreshToken";

    public static SDK getInstance() {
        if (instance == null) {
            synchronized (SDK.class) {
                if (instance == null) {
                    instance = new SDK();
                }
            }
        }
        return instance;
    }

    public void setDirectPaymentListener(DirectPaymentListener listener) {

    }

    public void Initialize(Activity activity) {
        this.activity = activity;
        // Double-checked creation under the class lock keeps a VolleyManager that already exists
        // instead of replacing it.
        if (VolleyManager.instance == null) {
            synchronized (VolleyManager.class) {
                if (VolleyManager.instance == null) {
                    VolleyManager.instance = new VolleyManager(activity);
                }
            }
        }
        // The session is built from the activity only when none exists, so later Initialize calls
        // keep the first session.
        if (UserSession.instance == null) {
            UserSession.instance = new UserSession(this.activity);
        }
        synchronized (TaskScheduler.class) {
            if (TaskScheduler.instance == null) {
                synchronized (TaskScheduler.class) {
                    if (TaskScheduler.instance == null) {
                        TaskScheduler.instance = new TaskScheduler(this.activity);
                    }
                }
            }
        }
        // Each Initialize call creates a new PaymentHandler, replacing any earlier one.
        _listener = new PaymentHandler(this.activity);
        TaskScheduler scheduler = TaskScheduler.getInstance();
        Handler handler = new Handler();
        // Posts an ActionRunnable with code 2 for the scheduler after a one-second delay. The
        // no-argument Handler binds to the calling thread's Looper, so Initialize must run on a
        // thread that has one, as onCreate does.
        handler.postDelayed(new ActionRunnable(2, scheduler, handler), 1000L);
    }

    public void login() {

        if (activity == null) {
            return;
        }
        // The login UI is built on the UI thread through UiTaskRunnable with code 24; the call is
        // ignored when there is no activity.
        activity.runOnUiThread(new UiTaskRunnable(this, 24));

    }
    //Show Account info Panel
    public void showAccountInfor() {
        // Page calls arrive on a WebView background thread; the dialog is built on the UI thread.
        activity.runOnUiThread(() -> {
            AccountInfoDialog accountInfoDialog = new AccountInfoDialog(activity);
            accountInfoDialog.show();
        });
    }

    /**
     * Changes the JVM default locale and this activity's resource configuration. Resources loaded
     * after this call use the new language.
     */
    public void setLanguage(LanguageType type) {
        Locale locale = new Locale(type.getValue());
        Locale.setDefault(locale);
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());

    }

    public void fastLoginWeb() {
        // The current token is appended to the login URL as the access_token query value, and the
        // URL is opened with ACTION_VIEW so that whichever app handles it shows the page.
        String url = PreferenceKeys.concatText("https://203.0.113.10:8081/login?access_token=", UserSession.getInstance().getToken());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    public void logout() {
        PreferenceStore store = UserSession.getInstance().store;
        // Clearing every key through the store's editor wipes the saved session, token included.
        // commit writes synchronously, and the editor field is reset to null afterwards.
        if (store.editor == null) {
            store.editor = store.preferences.edit();
        }
        store.editor.clear();
        SharedPreferences.Editor editor = store.editor;
        if (editor != null) {
            editor.commit();
            store.editor = null;
        }
        if (AccountManager.getInstance().getAuthListener() != null) {
            Log.w("SDK Logout", String.valueOf(UserSession.getInstance().getToken()));
            AccountManager.getInstance().getAuthListener().onLogoutSuccess();
        }
    }

    public boolean isLogin() {
        // A null or empty token means logged out, and so does any exception thrown while reading
        // the token.
        try {
            String token = UserSession.getInstance().getToken();
            return (token != null && !token.isEmpty());
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * The method only logs, and only once the login dialog exists; the request code, result code
     * and intent are not used.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (accountDialog == null) {
            return;
        }
        Log.i("ACMESOFT", "call onActivityResult");
    }

    public void payment(String productId, String accessToken, String idChar, String serverId) {
        // Unlike the other paid actions, this one does not check isLogin. It returns early when
        // serverId or accessToken is empty, and both must be non-null for the isEmpty calls.
        if (serverId.isEmpty() || accessToken.isEmpty()) {
            return;
        }
        RefreshTokenRequest request = new RefreshTokenRequest(activity);
        // PaymentRequestListener receives all four values so it can continue the purchase after
        // the refresh.
        PaymentRequestListener listener = new PaymentRequestListener();
        listener.sdk = this;
        listener.serverId = serverId;
        listener.productId = productId;
        listener.accessToken = accessToken;
        listener.idChar = idChar;
        request.listener = listener;
        request.execute();

    }

    public void directPayment(String productId) {
        if (activity == null) {
            return;
        }
        if (!isLogin()) {
            Toast.makeText(activity, activity.getString(R.string.relogin_please), Toast.LENGTH_LONG).show();
            this.login();
        } else {
            RefreshTokenRequest request = new RefreshTokenRequest(activity);
            // Kind 0 makes ApiCallback call the direct payment API once the refresh succeeds.
            AuthResultListener listener = new ApiCallback(this, productId, 0);
            request.listener = listener;
            request.execute();
        }
    }
    public void reportRoleData(String roleReportData) {
        if(activity == null) return;
        if (!isLogin()) {
            Toast.makeText(activity, activity.getString(R.string.relogin_please), Toast.LENGTH_LONG).show();
            this.login();
        } else {
            RefreshTokenRequest request = new RefreshTokenRequest(activity);
            // Kind 1 makes ApiCallback send the role report after the refresh.
            AuthResultListener listener = new ApiCallback(this, roleReportData, 1);
            request.listener = listener;
            request.execute();
        }
    }

    public void useGift(String giftCode) {
        if(activity == null) return;
        if (!isLogin()) {
            Toast.makeText(activity, activity.getString(R.string.relogin_please), Toast.LENGTH_LONG).show();
            this.login();
        } else {
            RefreshTokenRequest request = new RefreshTokenRequest(activity);
            // Kind 2 makes ApiCallback redeem the gift code after the refresh.
            AuthResultListener listener = new ApiCallback(this, giftCode, 2);
            request.listener = listener;
            request.execute();
        }
    }
    public void buyPackage(String packageId) {
        if(activity == null) return;
        if (!isLogin()) {
            Toast.makeText(activity, activity.getString(R.string.relogin_please), Toast.LENGTH_LONG).show();
            this.login();
        } else {
            RefreshTokenRequest request = new RefreshTokenRequest(activity);
            // Kind 3 falls into ApiCallback's default branch, which calls the recharge API.
            AuthResultListener listener = new ApiCallback(this, packageId, 3);
            request.listener = listener;
            request.execute();
        }
    }
    public void doServerLogin() {
        if(activity == null) return;
        if (!isLogin()) {
            Toast.makeText(activity, activity.getString(R.string.relogin_please), Toast.LENGTH_LONG).show();
            this.login();
        } else {
            RefreshTokenRequest request = new RefreshTokenRequest(activity);
            // After the refresh, ResponseHandler kind 2 fetches game data, and ServerRoleListener
            // then sends the server-role data to the page.
            AuthResultListener listener = new ResponseHandler(this, 2);
            request.listener = listener;
            request.execute();
        }
    }


    public void onResume() {
        // Forwards resume to the billing plugin only once PaymentHandler has one.
        if (_listener != null && _listener._plugin != null) {
            _listener._plugin.onResume();
        }
    }

    public void TrackingAnalytics(Activity activity, String eventName, String param) {

    }
}
