// Stand-in for the Play Billing client library's acknowledge parameters.
package consume;

public final class ConsumeParams {
    public String purchaseToken;
}
