// Stand-in for the Play Store's in-app billing service. The app never creates or binds it: by
// default no service answers the store's BIND intent and the app stays unpaid. Only a test may
// register this object for that intent (Robolectric's package manager and bindService) and set
// what the store sells and the purchase its next buy answers with.
package billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PlayStoreService extends Binder {
    /** Ids of the in-app products on sale. */
    public final List<String> products = new ArrayList<>();
    /** Token of the purchase the next buy answers with; null: the user cancels. */
    public String purchaseToken;
    /** Purchases bought and not consumed yet. */
    public final List<Purchase> owned = new ArrayList<>();

    synchronized ArrayList<ProductDetails> productDetails(String packageName, List<String> ids) throws JSONException {
        ArrayList<ProductDetails> details = new ArrayList<>();
        for (String id : ids) {
            if (products.contains(id)) {
                details.add(new ProductDetails(new JSONObject().put("productId", id).put("type", "inapp")
                        .put("packageName", packageName).put("skuDetailsToken", "details-" + id)
                        .put("oneTimePurchaseOfferDetails", new JSONObject().put("offerIdToken", "offer-" + id)).toString()));
            }
        }
        return details;
    }

    /** The buy intent's broadcast carries the store's answer to ProxyBillingActivity's client. */
    synchronized Bundle buyIntent(Context context, String productId) throws JSONException {
        Bundle bundle = new Bundle();
        if (!products.contains(productId)) {
            bundle.putInt("RESPONSE_CODE", 4);
            bundle.putString("DEBUG_MESSAGE", "Item unavailable.");
            return bundle;
        }
        Intent answer = new Intent("com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED").setPackage(context.getPackageName());
        if (purchaseToken == null) {
            answer.putExtra("RESPONSE_CODE", 1).putExtra("DEBUG_MESSAGE", "User canceled.");
        } else {
            Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA." + purchaseToken)
                    .put("packageName", context.getPackageName()).put("productId", productId).put("purchaseToken", purchaseToken)
                    .put("purchaseState", 0).put("acknowledged", false).toString());
            purchaseToken = null;
            owned.add(purchase);
            ArrayList<String> data = new ArrayList<>();
            data.add(purchase.originalJson);
            answer.putExtra("RESPONSE_CODE", 0).putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", data);
        }
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getBroadcast(context, 0, answer, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    synchronized BillingResult consume(String token) {
        for (Purchase purchase : owned) {
            if (purchase.c.optString("purchaseToken").equals(token)) {
                owned.remove(purchase);
                return BillingResponses.OK;
            }
        }
        return BillingResponses.fromResponse(8, "Item not owned.");
    }

    synchronized BillingResult acknowledge(String token) throws JSONException {
        for (int i = 0; i < owned.size(); i++) {
            if (owned.get(i).c.optString("purchaseToken").equals(token)) {
                owned.set(i, new Purchase(new JSONObject(owned.get(i).originalJson).put("acknowledged", true).toString()));
                return BillingResponses.OK;
            }
        }
        return BillingResponses.fromResponse(8, "Item not owned.");
    }

    public synchronized ArrayList<Purchase> purchases() {
        return new ArrayList<>(owned);
    }
}
