// Stand-in for the Play Billing client library's subscription-update parameters (none are set).
package extra;

public final class ExtraParams {
    public ExtraParams(int mode) {
    }
}
