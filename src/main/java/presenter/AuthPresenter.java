package presenter;

import android.app.Activity;
import android.widget.Toast;

import listeners.AuthResultListener;

import org.json.JSONObject;

/**
 * Receives the forgot-password request's result and shows errors and the server's answer.
 */
public final class AuthPresenter implements AuthResultListener {
    public final Activity activity;

    public AuthPresenter(Activity activity) {
        this.activity = activity;
    }

    public void showError(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** data is the server's reply; its message is shown, or the whole text when it has none. */
    @Override
    public void onSuccess(String data) {
        String message = data;
        try {
            message = new JSONObject(data).optString("message", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(String message) {
        showError(message);
    }
}
