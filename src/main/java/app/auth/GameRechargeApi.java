package app.auth;

import android.app.Activity;

/**
 * Buys a recharge package for the account.
 */
public final class GameRechargeApi extends BaseApi {
    public GameRechargeApi(Activity activity, String data) {
        super(activity);
        this.endpoint = "api/v1/game/recharge";
        putSigned("package_id", data);
    }
}
