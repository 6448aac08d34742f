package app.auth;

import android.app.Activity;

/**
 * Buys a product directly with the account's balance.
 */
public final class DirectPaymentApi extends BaseApi {
    public DirectPaymentApi(Activity activity, String data) {
        super(activity);
        this.endpoint = "api/v1/payment/direct";
        putSigned("product_id", data);
    }
}
