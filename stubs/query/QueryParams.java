// Stand-in for a Play Billing client library parameter object: one string value (a purchase
// token to consume or a product id to query).
package query;

public final class QueryParams {
    public String value;

    public QueryParams(int kind) {
    }
}
