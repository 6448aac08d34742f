/*
 * Receives JSON messages from page JavaScript in a WebView and turns each into one call on the SDK
 * singleton, chosen by the "action" field. Actions that carry data pass the "data" field on as a
 * raw string. Malformed JSON is printed and ignored, and an unknown action only logs a warning.
 */
package app.bridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import vn.wf.hoithokhoinguyen.SDK;

public final class WebBridge {

    @JavascriptInterface
    public void postMessage(String message) {
        Log.i("WebBridge", "📥 Nhận từ JS: " + message);
        try {
            JSONObject obj = new JSONObject(message);
            // optString returns an empty string when "action" is absent, so such a message reaches
            // the default branch instead of throwing.
            String action = obj.optString("action");

            switch (action) {
                case "openLogin":
                    SDK.getInstance().login();
                    break;
                case "doLogout":
                    SDK.getInstance().showAccountInfor();
                    break;
                case "doServerLogin":
                    SDK.getInstance().doServerLogin();
                    Log.i("WebBridge", "TS call doServerLogin");
                    break;
                case "recharge": {
                    Log.i("WebBridge", "TS call recharge" + obj.toString());
                    // optString also returns the string form of a nested object or array, so
                    // "data" may be sent as either a JSON string or a JSON object; a missing field
                    // gives an empty string.
                    String dataStr = obj.optString("data");
                    SDK.getInstance().buyPackage(dataStr);
                    break;
                }
                case "giftConvert": {
                    Log.i("WebBridge", "TS call giftConvert" + obj.toString());
                    String dataStr = obj.optString("data");
                    SDK.getInstance().useGift(dataStr);
                    break;
                }
                case "reportRoleData": {
                    Log.i("WebBridge", "TS call reportRoleData" + obj.toString());
                    String dataStr = obj.optString("data");
                    SDK.getInstance().reportRoleData(dataStr);
                    break;
                }
                default:
                    Log.w("WebBridge", "Action không hỗ trợ: " + action);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
