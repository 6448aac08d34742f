package app.auth;

import android.app.Activity;

/**
 * Redeems a gift code for the account.
 */
public final class GiftCodeApi extends BaseApi {
    public GiftCodeApi(Activity activity, String data) {
        super(activity);
        this.endpoint = "api/v1/game/gift-code";
        putSigned("gift_code", data);
    }
}
