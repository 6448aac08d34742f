/*
 * Continues a token-refresh request started by SDK. Once the refresh succeeds, kind picks which
 * follow-up API to call with the stored data string, and a ResponseHandler with its own kind
 * handles that call's result. A refresh failure of any kind logs the error, shows the relogin
 * toast and logs the user out through the SDK singleton.
 */
package vn.wf.hoithokhoinguyen;

import android.widget.Toast;

import listeners.AuthResultListener;

import logging.LogHelper;

import network.VolleyManager;

import app.auth.DirectPaymentApi;
import app.auth.GameRechargeApi;
import app.auth.GameReportApi;
import app.auth.GiftCodeApi;

public final class ApiCallback implements AuthResultListener {
    public final String data;
    public final SDK sdk;
    /**
     * 0 means direct payment, 1 role report and 2 gift code; any other value means package
     * recharge, which SDK.buyPackage requests with 3.
     */
    public final int kind;

    public ApiCallback(SDK sdk, String data, int kind) {
        this.kind = kind;
        this.sdk = sdk;
        this.data = data;
    }

    @Override
    public final void onSuccess(String response) {
        // The refresh response body is not used, because only the refresh's success matters here.
        // Each branch maps its kind to a ResponseHandler kind: 0→1, 1→3, 2→4, any other→5. That
        // mapping has to match the cases in ResponseHandler.
        switch(this.kind) {
            case 0:
                DirectPaymentApi result = new DirectPaymentApi(sdk.activity, data);
                AuthResultListener listener = new ResponseHandler(this, 1);
                result.listener = listener;
                result.execute();
                // Every branch calls afterRequest on the shared VolleyManager right after execute.
                VolleyManager.getInstance().afterRequest();
                break;
            case 1:
                /**
                 * record role data
                 * */
                GameReportApi gameReportApi = new GameReportApi(sdk.activity, data);
                AuthResultListener listener1 = new ResponseHandler(this, 3);
                gameReportApi.listener = listener1;
                gameReportApi.execute();
                VolleyManager.getInstance().afterRequest();
                break;
            case 2:
                GiftCodeApi giftCodeApi = new GiftCodeApi(sdk.activity, data);
                AuthResultListener listener2 = new ResponseHandler(this, 4);
                giftCodeApi.listener = listener2;
                giftCodeApi.execute();
                VolleyManager.getInstance().afterRequest();
                break;
            default:
                GameRechargeApi gameRechargeApi = new GameRechargeApi(sdk.activity, data);
                AuthResultListener listener3 = new ResponseHandler(this, 5);
                gameRechargeApi.listener = listener3;
                gameRechargeApi.execute();
                VolleyManager.getInstance().afterRequest();
        }
    }

    @Override
    public final void onFailure(String errorMessage) {
        switch(this.kind) {
            case 0:
                LogHelper.log("onFail: ", errorMessage, "SDK RefreshTokenAPI");
                Toast.makeText(this.sdk.activity, this.sdk.activity.getString(R.string.relogin_please), Toast.LENGTH_LONG).show();
                // logout goes through SDK.getInstance() rather than the sdk field; the two are the
                // same object when sdk came from getInstance.
                SDK.getInstance().logout();
                break;
            case 1:
                LogHelper.log("onFail: ", errorMessage, "SDK RefreshTokenAPI");
                Toast.makeText(this.sdk.activity, this.sdk.activity.getString(R.string.relogin_please), Toast.LENGTH_LONG).show();
                SDK.getInstance().logout();
                break;
            case 2:
                LogHelper.log("onFail: ", errorMessage, "SDK RefreshTokenAPI");
                Toast.makeText(this.sdk.activity, this.sdk.activity.getString(R.string.relogin_please), Toast.LENGTH_LONG).show();
                SDK.getInstance().logout();
                break;
            default:
                LogHelper.log("onFail: ", errorMessage, "SDK RefreshTokenAPI");
                Toast.makeText(this.sdk.activity, this.sdk.activity.getString(R.string.relogin_please), Toast.LENGTH_LONG).show();
                SDK.getInstance().logout();
        }
    }
}
