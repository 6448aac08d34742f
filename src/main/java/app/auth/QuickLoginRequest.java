/*
 * Builds and handles a quick sign-in that needs no user input. The constructor derives a username
 * and password from the device's Android ID, fills the request parameters and signs them.
 * onResponse parses the server reply and, when code is 1, writes the user id, tokens, expiry,
 * email and pay id into the shared UserSession store, then reports to the listener inherited from
 * BaseApi. Every other outcome, including a malformed reply, reaches the listener's onFailure.
 */
package app.auth;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import prefs.PreferenceStore;

import keys.PreferenceKeys;
import session.UserSession;
import errors.ErrorMessages;
import listeners.AuthResultListener;
import crypto.HashUtil;

import java.util.Objects;

import org.json.JSONObject;

import vn.wf.hoithokhoinguyen.R;

public final class QuickLoginRequest extends BaseApi {
    public final Activity activity;
    public final String logTag = QuickLoginRequest.class.getSimpleName();
    public String deviceUsername = "";

    public QuickLoginRequest(Activity activity) {
        super(activity);
        this.activity = activity;
        String deviceId;
        // Before Android 10 (API 29) the ID is read through Settings.System, from then on through
        // Settings.Secure. A null ID would still be concatenated below as the text "null".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            deviceId = Settings.System.getString(this.activity.getContentResolver(), "android_id");
        } else {
            deviceId = Settings.Secure.getString(this.activity.getContentResolver(), "android_id");
        }
        deviceUsername = PreferenceKeys.join("device", deviceId);
        // The password is the hash of the device ID plus a fixed suffix, so one device keeps
        // yielding the same credentials. requireNonNull sits outside the try block, so a null hash
        // makes the constructor itself throw.
        String password = HashUtil.hash(deviceId + "API_SECRET_PLACEHOLDER");
        Objects.requireNonNull(password);
        this.endpoint = "api/v1/auth/quick-login";
        try {
            this.params.put("client_id", "CLIENT_ID_PLACEHOLDER");
            this.params.put("username", deviceUsername);
            this.params.put("device_id", deviceId);
            this.params.put("password", password);
            this.params.put("type", String.valueOf(1));
            // The signature hashes the values of every parameter put so far plus the fixed suffix,
            // so it must be added last; a parameter put after it would not be covered.
            String signature = HashUtil.hash(concatenateValues(this.params) + "API_SECRET_PLACEHOLDER");
            this.params.put("signature", signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String url, JSONObject data) {
        try {
            int statusCode = data.getInt("code");
            if (statusCode == 1) {
                // All fields are read before any write, so a reply missing any of them throws
                // JSONException into the catch below and leaves the stored session untouched.
                JSONObject json = data.getJSONObject("data");
                String uid = json.getString("user_id");
                String token = json.getString("access_token");
                String refresh = json.getString("refresh_token");
                int token_expires = json.getInt("expires");
                String email = json.getString("email");
                int pay_id = json.getInt("pay_id");
                UserSession.getInstance().store.putString(3, this.deviceUsername);
                UserSession.getInstance().store.putString(2, uid);
                UserSession.getInstance().store.putString(5, token);
                UserSession.getInstance().store.putString(6, refresh);
                PreferenceStore expiresStore = UserSession.getInstance().store;
                // Integers go through the store's editor directly: one is created if none is open,
                // commit() writes synchronously, and the field is reset to null so the next write
                // opens a fresh editor.
                if (expiresStore.editor == null) {
                    expiresStore.editor = expiresStore.preferences.edit();
                }
                expiresStore.editor.putInt(PreferenceKeys.keyFor(7), token_expires);
                SharedPreferences.Editor expiresEditor = expiresStore.editor;
                if (expiresEditor != null) {
                    expiresEditor.commit();
                    expiresStore.editor = null;
                }
                UserSession.getInstance().store.putString(9, email);
                PreferenceStore payStore = UserSession.getInstance().store;
                if (payStore.editor == null) {
                    payStore.editor = payStore.preferences.edit();
                }
                payStore.editor.putInt(PreferenceKeys.keyFor(8), pay_id);
                SharedPreferences.Editor payEditor = payStore.editor;
                if (payEditor != null) {
                    payEditor.commit();
                    payStore.editor = null;
                }
                final String successMessage = activity.getString(R.string.login_success);
                if (this.listener != null) {
                    this.listener.onSuccess(successMessage);
                }
            } else {
                String message = ErrorMessages.getMessage(activity, statusCode);
                Log.e(logTag, message);
                if (this.listener != null) {
                    this.listener.onFailure(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onFailure(e.getMessage());
            }
        }
    }
}
