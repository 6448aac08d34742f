package app.auth;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

/**
 * Reports a completed Google Play purchase, so the server grants it to the account once.
 */
public final class CompletePurchaseApi extends BaseApi {
    public CompletePurchaseApi(Activity activity, Purchase purchase) {
        super(activity);
        this.endpoint = "api/v1/payment/google/complete";
        putSigned("order_id", purchase.c.optString("orderId"),
                "product_id", purchase.c.optString("productId"),
                "purchase_token", purchase.c.optString("purchaseToken"));
    }
}
