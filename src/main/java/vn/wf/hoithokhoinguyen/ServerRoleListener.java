/*
 * Performs the last step of server login. It parses the game-data response and passes its data
 * field, as a string, to the auth listener, which forwards it to the page. If the body is not JSON
 * or has no data field, the user is logged out; any request failure also logs the user out.
 */
package vn.wf.hoithokhoinguyen;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import listeners.AuthResultListener;

import logging.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerRoleListener implements AuthResultListener {
    public final ResponseHandler parent;

   public ServerRoleListener(ResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(String responseBody) {
        Log.i("SDK GameHTKNAPI", "Success: " + responseBody);
        JSONObject jsonResponse = null;
        try {
            jsonResponse = new JSONObject(responseBody);
            Log.i("SDK jsonResponse", "Success: " + jsonResponse.getString("data"));
            AccountManager.getInstance().getAuthListener().onServerRoleData(jsonResponse.getString("data"));
        } catch (JSONException e) {
            Log.e("SDK DirectPaymentAPI", "JSON parsing error", e);
            SDK.getInstance().logout();
        }
    }

    @Override
    public final void onFailure(String errorMessage) {
        LogHelper.log("Error: ", errorMessage, "SDK GameHTKNAPI");
        // The cast depends on the parent being the kind 2 ResponseHandler, whose owner is the SDK.
        Context context = ((SDK)this.parent.owner).activity;
        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        SDK.getInstance().logout();
    }
}
