// Stand-in for the Play Billing client library's product details query parameters.
package billing;

import java.util.List;

public final class ProductDetailsQuery {
    public List productList;
}
