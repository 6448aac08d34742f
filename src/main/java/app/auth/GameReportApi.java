package app.auth;

import android.app.Activity;

/**
 * Reports the game role's data (the game's JSON text) for the account.
 */
public final class GameReportApi extends BaseApi {
    public GameReportApi(Activity activity, String data) {
        super(activity);
        this.endpoint = "api/v1/game/role-report";
        putSigned("data", data);
    }
}
