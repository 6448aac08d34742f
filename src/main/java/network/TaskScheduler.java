package network;

import android.app.Activity;
import android.widget.Toast;

import listeners.AuthResultListener;
import logging.LogHelper;

import vn.wf.hoithokhoinguyen.R;
import vn.wf.hoithokhoinguyen.SDK;

/**
 * The session tick (ActionRunnable kind 2): counts the seconds since the access token was issued
 * and is the listener of the refresh that the tick sends when the stored expiry is reached.
 */
public final class TaskScheduler implements AuthResultListener {
    public static volatile TaskScheduler instance;
    public final Activity activity;
    public int elapsedSeconds = 0;

    public TaskScheduler(Activity activity) {
        this.activity = activity;
    }

    public static TaskScheduler getInstance() {
        return instance;
    }

    /** The new access token is stored: the count starts again. */
    @Override
    public void onSuccess(String response) {
        elapsedSeconds = 0;
    }

    /** The session can't be renewed: back to login, as SDK's other refresh failures do. */
    @Override
    public void onFailure(String errorMessage) {
        LogHelper.log("onFail: ", errorMessage, "SDK RefreshTokenAPI");
        Toast.makeText(activity, activity.getString(R.string.relogin_please), Toast.LENGTH_LONG).show();
        SDK.getInstance().logout();
        SDK.getInstance().login();
    }
}
