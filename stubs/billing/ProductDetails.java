// Stand-in for the Play Billing client library's ProductDetails, read from the store's JSON.
package billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {
    public final String jsonString;
    public final JSONObject parsedJson;
    public final String productId;
    public final String productType;
    public final String skuDetailsToken;
    public final String serializedDocid;
    public final Object subscriptionOffer;
    private final OneTimeOffer oneTimeOffer;

    public ProductDetails(String jsonString) throws JSONException {
        this.jsonString = jsonString;
        this.parsedJson = new JSONObject(jsonString);
        this.productId = parsedJson.optString("productId");
        this.productType = parsedJson.optString("type");
        this.skuDetailsToken = parsedJson.optString("skuDetailsToken");
        this.serializedDocid = parsedJson.optString("serializedDocid");
        this.subscriptionOffer = parsedJson.optJSONArray("subscriptionOfferDetails");
        JSONObject offer = parsedJson.optJSONObject("oneTimePurchaseOfferDetails");
        this.oneTimeOffer = offer == null ? null : new OneTimeOffer(offer.optString("offerIdToken", null));
    }

    public OneTimeOffer getOneTimeOffer() {
        return oneTimeOffer;
    }

    /** The store's JSON text of the product. */
    @Override
    public String toString() {
        // Unlike the library's ProductDetails, whose text wraps the JSON and parsed fields in a
        // ProductDetails{...} form, this stub returns the raw JSON.
        return jsonString;
    }

    public static final class OneTimeOffer {
        public final String offerToken;

        OneTimeOffer(String offerToken) {
            this.offerToken = offerToken;
        }
    }
}
