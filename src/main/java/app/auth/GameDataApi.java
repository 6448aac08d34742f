package app.auth;

import android.app.Activity;

/**
 * Reads the account's game data (its server roles).
 */
public final class GameDataApi extends BaseApi {
    public GameDataApi(Activity activity) {
        super(activity);
        this.endpoint = "api/v1/game/data";
        putSigned();
    }
}
