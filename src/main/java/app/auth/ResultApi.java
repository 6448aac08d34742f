package app.auth;

import android.app.Activity;

import session.UserSession;

/**
 * A request whose endpoint and further params the caller sets and signs (the Google payment
 * order). It carries the session's access token first, so the order belongs to the account.
 */
public final class ResultApi extends BaseApi {
    public ResultApi(Activity activity) {
        super(activity);
        try {
            this.params.put("access_token", UserSession.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
