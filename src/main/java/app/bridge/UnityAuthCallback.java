/*
 * Forwards account and payment callbacks to a Unity game object by reflectively calling the static
 * UnityPlayer.UnitySendMessage with the stored object name, a fixed method name for each event and
 * a string payload. Each handler logs, replaces a null string with an empty one where it takes a
 * string, and passes the result through sendToUnity. Any exception from the class lookup, field
 * read or invoke is caught and printed, so a failed delivery does not reach the caller.
 * onServerRoleData sends nothing.
 */
package app.bridge;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import vn.wf.hoithokhoinguyen.AccountManager;
import vn.wf.hoithokhoinguyen.models.LoginResult;

public final class UnityAuthCallback implements AccountManager.AuthCallback {

    /**
     * Used as the first argument of every UnitySendMessage call, naming the Unity object whose
     * method receives the event.
     */
    public final String gameObjectName;

    public UnityAuthCallback(String gameObjectName) {
        this.gameObjectName = gameObjectName;
    }

    public static void sendToUnity(String gameObjectName, String functionName, String message) {
        try {
            final Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
            Field activityField = cls.getField("currentActivity");
            activityField.get(null);

            Method sendMessage = cls.getMethod(
                    "UnitySendMessage",
                    String.class,
                    String.class,
                    String.class);

            // The receiver is null because UnitySendMessage is looked up and called as a static
            // method.
            sendMessage.invoke(null, gameObjectName, functionName, message);
        } catch (Exception e) {
            e.printStackTrace(); // Có thể log nếu cần
        }
    }

    @Override
    public void onLoginSuccess(LoginResult result) {
        Log.i("SDK","send to Unity onLoginSuccess");
        // String.valueOf yields "null" for a null result and otherwise the result's toString form,
        // so Unity always receives a non-null string.
        String extraData = String.valueOf(result);
        sendToUnity(gameObjectName, "OnLoginSuccess", extraData);
    }

    @Override
    public void onLoginFail(String reason) {
        Log.i("SDK","send to Unity onLoginFail");
        if (reason == null)
            reason = "";
        sendToUnity(gameObjectName, "OnLoginFail", reason);
    }

    @Override
    public void onLogoutSuccess() {
        Log.i("SDK","send to Unity OnLogoutSuccess");
        // Logout carries no payload, so an empty string is sent.
        sendToUnity(gameObjectName, "OnLogoutSuccess", "");
    }

    @Override
    public void onPaymentInit(String msg) {
        Log.i("SDK","send to Unity onPaymentInit");
        if (msg == null)
            msg = "";
        sendToUnity(gameObjectName, "OnPaymentInit", msg);
    }

    @Override
    public void onPaymentCompleted(String msg) {
        Log.i("SDK","send to Unity OnPaymentCompleted");
        if (msg == null)
            msg = "";
        sendToUnity(gameObjectName, "OnPaymentCompleted", msg);
    }

    @Override
    public void onPaymentFail(String msg) {
        Log.i("SDK","send to Unity onPaymentFail");
        if (msg == null)
            msg = "";
        sendToUnity(gameObjectName, "OnPaymentFail", msg);
    }

    @Override
    public void onServerRoleData(String data) {
    }
}
