/*
 * Turns AccountManager auth events into calls into the web page. Login success and server-role
 * data become JSON messages passed to FlutterBridge.onFlutterMessage inside the WebView. Logout
 * schedules a UI task on the activity. Login failure and the three payment events are ignored. The
 * message handlers dereference activity.webView, which MainActivity.onCreate assigns only after it
 * registers this bridge.
 */
package vn.wf.hoithokhoinguyen;

import android.util.Log;

import loaders.PageScriptLoader;

import runnables.UiTaskRunnable;

import org.json.JSONException;
import org.json.JSONObject;

import vn.wf.hoithokhoinguyen.models.LoginResult;

public final class AuthEventBridge implements AccountManager.AuthCallback {
    public final MainActivity activity;

    public AuthEventBridge(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onLoginSuccess(LoginResult loginResult) {
        Log.d("BASE_API", loginResult.getUsername());
        Log.d("BASE_API", loginResult.getUserID());
        JSONObject message = new JSONObject();
        try {
            message.put("username", loginResult.getUsername());
            message.put("userID", loginResult.getUserID());
            message.put("token", loginResult.getToken());
            message.put("action", "loginResult");
            message.put("isSuccess", true);
            // JSONObject.toString produces a valid JavaScript object literal, so it can be
            // embedded directly as the argument, e.g.
            // FlutterBridge.onFlutterMessage({"action":"loginResult",...});
            String script = "FlutterBridge.onFlutterMessage(" + message.toString() + ");";
            PageScriptLoader postTask = new PageScriptLoader(21, this.activity, script);
            // View.post runs the loader on the view's UI thread, where WebView calls have to
            // happen.
            this.activity.webView.post(postTask);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onLoginFail(String error) {

    }

    @Override
    public final void onLogoutSuccess() {
        Log.d("BASE_API", "onLogoutSuccess");
        UiTaskRunnable logoutTask = new UiTaskRunnable(this, 23);
        this.activity.runOnUiThread(logoutTask);

    }

    @Override
    public final void onPaymentFail(String ProductId) {

    }

    @Override
    public final void onPaymentCompleted(String ProductId) {

    }

    @Override
    public final void onPaymentInit(String ProductId) {

    }

    @Override
    public final void onServerRoleData(String data) {
        JSONObject message = new JSONObject();
        try {
            // data is stored as a string, so the page receives the server's JSON text rather than
            // a nested object.
            message.put("data", data);

            message.put("action", "serverLoginResult");
            message.put("isSuccess", true);
            String script = "FlutterBridge.onFlutterMessage(" + message.toString() + ");";
            Log.d("BASE_API", script);
            PageScriptLoader postTask = new PageScriptLoader(21, this.activity, script);
            this.activity.webView.post(postTask);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
