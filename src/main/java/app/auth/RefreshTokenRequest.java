/*
 * Renews the access token. The constructor reads the saved refresh token (empty string if none),
 * marks the request as a pending refresh and signs the parameters. onResponse stores the new
 * access token in slot 5 of the UserSession store only when status is 200 and code is 1. Otherwise
 * it reports a mapped error message to the listener.
 */
package app.auth;

import android.app.Activity;
import android.util.Log;

import session.UserSession;
import errors.ErrorMessages;
import listeners.AuthResultListener;
import crypto.HashUtil;

import org.json.JSONObject;

import vn.wf.hoithokhoinguyen.R;

public final class RefreshTokenRequest extends BaseApi {
    public final Activity activity;
    public final String logTag = RefreshTokenRequest.class.getSimpleName();

    public RefreshTokenRequest(Activity activity) {
        super(activity);
        this.activity = activity;
        this.endpoint = "api/v1/auth/refresh";
        this.refreshPending = true;
        try {
            String refreshToken = UserSession.getInstance().store.preferences.getString("REFRESH_TOKEN", "");
            this.params.put("client_id", "CLIENT_ID_PLACEHOLDER");
            this.params.put("refresh_token", refreshToken);
            this.params.put("grant_type", "refresh_token");
            // The signature covers the values already in params plus the fixed suffix, so it is
            // put last.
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
            // Only the access token is replaced; the stored refresh token and expiry keep their
            // old values. A missing field throws and reaches onFailure with the exception message.
            if (status == 200 && statusCode == 1) {
                JSONObject json = data.getJSONObject("data");
                String token = json.getString("access_token");
                UserSession.getInstance().store.putString(5, token);
                final String successMessage = activity.getString(R.string.refresh_success);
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
