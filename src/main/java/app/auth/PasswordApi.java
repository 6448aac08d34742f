/*
 * Sends an email and a new password to the reset endpoint, signed as LoginApi signs: the SHA-256
 * of client id, email and password joined in that order plus the fixed suffix, added last. No
 * access token is sent.
 */
package app.auth;

import android.app.Activity;

import crypto.HashUtil;

/**
 * Resets the password of the account registered with the email.
 */
public final class PasswordApi extends BaseApi {
    public PasswordApi(Activity activity, String email, String password) {
        super(activity);
        this.endpoint = "api/v1/auth/reset-password";
        try {
            this.params.put("client_id", "CLIENT_ID_PLACEHOLDER");
            this.params.put("email", email);
            this.params.put("password", password);
            String signature = HashUtil.hash(concatenateValues(this.params) + "API_SECRET_PLACEHOLDER");
            this.params.put("signature", signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
