/*
 * Handles several API results in one class, chosen by kind; owner is the object that started the
 * call. Owner is an ApiCallback for kinds 1, 3, 4 and 5, the SDK for kind 2, and a PluginPayment
 * for billing setup. Each branch casts owner to the type its creator passes, so a handler built
 * with any other owner type throws ClassCastException. On success, kind 2 chains a game-data
 * request, and that request's result goes to ServerRoleListener.
 */
package vn.wf.hoithokhoinguyen;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import billing.BillingResult;

import listeners.AuthResultListener;
import listeners.PaymentListener;

import logging.LogHelper;

import network.VolleyManager;

import payment.PaymentHandler;

import app.auth.GameDataApi;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseHandler implements AuthResultListener {
   public final Object owner;
   /**
    * 1 means direct payment, 2 server login after token refresh, 3 role report and 4 gift code;
    * any other value means package purchase.
    */
   public final int kind;

    public ResponseHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onSuccess(String responseBody) {
        switch(this.kind) {
            case 1:
                Log.i("SDK DirectPaymentAPI", "Success: " + responseBody);
                JSONObject response = null;
                try {
                    response = new JSONObject(responseBody);
                    SDK sdk = ((ApiCallback)owner).sdk;
                    // The server's message field is shown when present; otherwise the Vietnamese
                    // default is shown.
                    String message = response.optString("message", "Mua item thành công!");
                    Toast.makeText(sdk.activity, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    Log.e("SDK DirectPaymentAPI", "JSON parsing error", e);
                    Toast.makeText(((ApiCallback)owner).sdk.activity, "Mua item thành công nhưng không thể xử lý phản hồi!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // The owner is the SDK here because SDK.doServerLogin creates this handler with
                // kind 2 as the token-refresh listener.
                GameDataApi gameDataApi = new GameDataApi(((SDK)this.owner).activity);
                AuthResultListener authResultListener = new ServerRoleListener(this);
                gameDataApi.listener = authResultListener;
                gameDataApi.execute();
                VolleyManager.getInstance().afterRequest();
                break;
            case 3:
                Log.i("SDK gameRoleReportAPI", "gameRoleReportAPI: " + responseBody);
                break;
            case 4:
                Log.i("SDK gameRoleUseGiftAPI", "gameRoleUseGiftAPI: " + responseBody);
                Context giftContext = ((ApiCallback)owner).sdk.activity;
                Toast.makeText(giftContext,"Redeem giftcode success", Toast.LENGTH_LONG).show();
                break;
            default:
                Log.i("SDK GameBuyPackageAPI", "gameRoleReportAPI: " + responseBody);
                Context context = ((ApiCallback)owner).sdk.activity;
                Toast.makeText(context,"Buy Package Success", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        switch(this.kind) {
            case 1:
                LogHelper.log("Error: ", errorMessage, "SDK DirectPaymentAPI");
                Context paymentContext = ((ApiCallback)owner).sdk.activity;
                Toast.makeText(paymentContext, errorMessage, Toast.LENGTH_LONG).show();
                break;
            case 2:
                // Kind 2 listens to the token refresh itself, so its failure is handled as in
                // ApiCallback: relogin toast, then logout.
                LogHelper.log("onFail: ", errorMessage, "SDK RefreshTokenAPI");
                Context sdkContext = ((SDK)owner).activity;
                Toast.makeText(sdkContext, sdkContext.getString(R.string.relogin_please), Toast.LENGTH_LONG).show();
                SDK.getInstance().logout();
                break;
            case 3:
                LogHelper.log("Error: ", errorMessage, "SDK gameRoleReportAPI");
                Context reportContext = ((ApiCallback)owner).sdk.activity;
                Toast.makeText(reportContext, errorMessage, Toast.LENGTH_LONG).show();
                break;
            case 4:
                LogHelper.log("Error: ", errorMessage, "SDK gameRoleUseGiftAPI");
                Context giftContext = ((ApiCallback)owner).sdk.activity;
                Toast.makeText(giftContext, errorMessage, Toast.LENGTH_LONG).show();
                break;
            default:
                LogHelper.log("Error: ", errorMessage, "SDK gameRoleReportAPI");
                Context packageContext = ((ApiCallback)owner).sdk.activity;
                Toast.makeText(packageContext, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the billing setup result; owner must be a PluginPayment whose _listener is a
     * PaymentHandler. responseCode 0 means success and starts the product details query for the
     * stored SKU query. Any other code passes the debug message to onPaymentError.
     */
    public  void onBillingSetup(BillingResult billingResult) {
      PluginPayment plugin =  (PluginPayment) owner;
        if (billingResult.responseCode == 0) {
            Log.d(plugin.TAG, "onBillingSetupFinished successfully");
            plugin.getProductDetails(plugin._skuQuery);
        } else {
            PaymentListener listener = plugin._listener;
            String messageError = billingResult.debugMessage;
            ((PaymentHandler) listener).onPaymentError(messageError);
            Log.d(plugin.TAG, "onBillingSetupFinished" + billingResult.debugMessage);
        }
    }
}
