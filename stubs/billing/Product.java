// Stand-in for the Play Billing client library's product query entry (one in-app product id).
package billing;

import query.QueryParams;

public final class Product {
    public final String productId;

    public Product(QueryParams params) {
        this.productId = params.value;
    }
}
