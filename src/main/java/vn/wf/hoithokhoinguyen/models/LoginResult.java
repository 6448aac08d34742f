package vn.wf.hoithokhoinguyen.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in account handed to the account listener after a login.
 */
public final class LoginResult {
    private final String username;
    private final String token;
    private final String userId;

    public LoginResult(String username, String token, String userId) {
        this.username = username;
        this.token = token;
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserID() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /** JSON text with the same names the page gets: username, userID, token. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("userID", userId);
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
