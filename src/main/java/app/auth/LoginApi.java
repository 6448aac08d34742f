/*
 * Sends a signed login and, on success, saves the session before the listener hears of it. Params
 * go in as client id, lower-cased username and password, then the signature over their values.
 * onResponse writes the reply's data fields to the PreferenceStore first and only then calls
 * BaseApi.onResponse, so the listener's onSuccess finds them stored.
 */
package app.auth;

import android.app.Activity;
import android.content.SharedPreferences;

import crypto.HashUtil;
import keys.PreferenceKeys;
import prefs.PreferenceStore;
import session.UserSession;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Login with username and password. On success the session is stored with the same keys as
 * QuickLoginRequest and RegisterRequest.
 */
public final class LoginApi extends BaseApi {
    public String username = "";

    public LoginApi(Activity activity, String username, String password) {
        super(activity);
        this.endpoint = "api/v1/auth/login";
        try {
            // Lower-cased as RegisterRequest stores it.
            this.username = username.toLowerCase(Locale.ROOT);
            this.params.put("client_id", "CLIENT_ID_PLACEHOLDER");
            this.params.put("username", this.username);
            this.params.put("password", password);
            // Hashes the three values joined in insertion order plus the fixed suffix; signature
            // is put last, so it is not part of its own input.
            String signature = HashUtil.hash(concatenateValues(this.params) + "API_SECRET_PLACEHOLDER");
            this.params.put("signature", signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String url, JSONObject data) {
        try {
            // Any other code skips the storing, and BaseApi.onResponse turns it into ErrorMessages
            // text.
            if (data.getInt("code") == 1) {
                JSONObject json = data.getJSONObject("data");
                PreferenceStore store = (PreferenceStore) UserSession.getInstance().store;
                // Each putString commits at once; the key numbers map through
                // PreferenceKeys.keyFor, e.g. 3 to USERNAME.
                store.putString(3, this.username);
                store.putString(2, json.getString("user_id"));
                store.putString(5, json.getString("access_token"));
                store.putString(6, json.getString("refresh_token"));
                store.putString(9, json.getString("email"));
                // The two int fields share one editor and one commit.
                SharedPreferences.Editor editor = store.preferences.edit();
                editor.putInt(PreferenceKeys.keyFor(7), json.getInt("expires"));
                editor.putInt(PreferenceKeys.keyFor(8), json.getInt("pay_id"));
                editor.commit();
            }
        } catch (Exception e) {
            // A missing field or a wrong JSON type: nothing is reported as success.
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onFailure(e.getMessage());
            }
            // Returning skips super.onResponse, so the listener is not called a second time.
            return;
        }
        super.onResponse(url, data);
    }
}
