// Stand-in for the Play Billing client library's log events: here a line of text for the log.
package billing;

public final class BillingEvents {
    public static String event(int reason, int operation, BillingResult result) {
        return "billing event " + reason + " in operation " + operation + ": " + result;
    }

    public static String simpleEvent(int reason) {
        return "billing event " + reason;
    }
}
