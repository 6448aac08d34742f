// Stand-in for the Play Billing client library's BillingClient.
package billing;

public abstract class BillingClient {
    public abstract boolean isReady();
}
