// Stand-in for the Play Billing client library's fixed results (response codes as in the public
// BillingResponseCode: 0 OK, 2 SERVICE_UNAVAILABLE, 3 BILLING_UNAVAILABLE, 5 DEVELOPER_ERROR,
// -1 SERVICE_DISCONNECTED, -2 FEATURE_NOT_SUPPORTED, -3 SERVICE_TIMEOUT).
package billing;

/**
 * Fixed BillingResult values, each a response code with a debug message; every unsupported-feature
 * result gets code -2 and a message naming the feature, and fromResponse builds a fresh result
 * from any code.
 */
public final class BillingResponses {
    public static final BillingResult OK = new BillingResult(0, "");
    public static final BillingResult CONNECTED = new BillingResult(0, "Service connection is valid.");
    public static final BillingResult CONNECTING = new BillingResult(5, "Client is already in the process of connecting to billing service.");
    public static final BillingResult CLOSED = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult SERVICE_UNAVAILABLE = new BillingResult(2, "Billing service unavailable on device.");
    public static final BillingResult BILLING_UNAVAILABLE = new BillingResult(3, "Billing is not available on this device.");
    public static final BillingResult TIMEOUT = new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult EMPTY_TOKEN = new BillingResult(5, "Invalid purchase token.");
    public static final BillingResult EMPTY_PRODUCT_TYPE = new BillingResult(5, "Invalid product type.");
    public static final BillingResult ACKNOWLEDGE_UNSUPPORTED = unsupported("Acknowledging purchases");
    public static final BillingResult SUBSCRIPTIONS_UNSUPPORTED = unsupported("Subscriptions");
    public static final BillingResult MULTI_ITEM_UNSUPPORTED = unsupported("Multi-item purchases");
    public static final BillingResult PRODUCT_DETAILS_UNSUPPORTED = unsupported("Product details");
    public static final BillingResult OFFER_UNSUPPORTED = unsupported("Offer tokens");
    public static final BillingResult EXTRA_PARAMS_UNSUPPORTED = unsupported("Extra buy intent params");

    private static BillingResult unsupported(String feature) {
        return new BillingResult(-2, feature + " not supported by the billing service.");
    }

    public static BillingResult fromResponse(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }
}
