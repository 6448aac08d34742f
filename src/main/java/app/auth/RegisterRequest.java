/*
 * Creates an account from a user-supplied username, password and email and, on success, signs the
 * new user in by storing the returned session. The constructor lowercases the username, builds the
 * signed parameter set with type 0 and keeps the lowercased name. onResponse accepts only status
 * 201 with code 1, writes user id, tokens, expiry, email and pay id into the UserSession store and
 * notifies the listener. Every other outcome goes to onFailure.
 */
package app.auth;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import prefs.PreferenceStore;

import keys.PreferenceKeys;
import session.UserSession;
import errors.ErrorMessages;
import listeners.AuthResultListener;
import crypto.HashUtil;

import java.util.Locale;

import org.json.JSONObject;

import vn.wf.hoithokhoinguyen.R;

public final class RegisterRequest extends BaseApi {

    public final Activity activity;
    public final String logTag = RegisterRequest.class.getSimpleName();
    public String username = "";

    /**
     * Account creation.
     *
     * @param activity Activity
     * @param username Username
     * @param password Password
     * @param email    Email
     */
    public RegisterRequest(Activity activity, String username, String password, String email) {
        super(activity);
        this.activity = activity;
        this.endpoint = "api/v1/auth/fast-register";
        try {
            // Locale.ROOT keeps case mapping independent of the device language. A null username
            // throws here, before any parameter is put, and the catch swallows it.
            this.username = username.toLowerCase(Locale.ROOT);
            this.params.put("client_id", "CLIENT_ID_PLACEHOLDER");
            this.params.put("username", this.username);
            this.params.put("password", password);
            this.params.put("email", email);
            this.params.put("type", String.valueOf(0));
            // Hash of all parameter values so far plus the fixed suffix; putting it last keeps it
            // out of its own input.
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
            int status = data.getInt("status");
            if (status == 201 && statusCode == 1) {
                // Every field is read before any store write, so a reply lacking one fails as a
                // whole into the catch and stores nothing.
                JSONObject json = data.getJSONObject("data");
                String uid = json.getString("user_id");
                String token = json.getString("access_token");
                String refresh_token = json.getString("refresh_token");
                int token_expires = json.getInt("expires");
                String email = json.getString("email");
                int pay_id = json.getInt("pay_id");
                // The stored name is the lowercased one sent to the server, not the argument as
                // given.
                UserSession.getInstance().store.putString(3, this.username);
                UserSession.getInstance().store.putString(2, uid);
                UserSession.getInstance().store.putString(5, token);
                UserSession.getInstance().store.putString(6, refresh_token);
                PreferenceStore expiresStore = UserSession.getInstance().store;
                // Opens an editor only if none is pending, commits synchronously, then clears the
                // field so later writes start a new editor.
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
                // The same login message as quick sign-in is shown, as the user ends up with a
                // stored session.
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
