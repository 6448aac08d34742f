// Stand-in for the Play Billing client library's ProductDetailsParams of a billing flow.
package billing;

import common.ParamsHolder;

public final class ProductDetailsParams {
    public final ProductDetails productDetails;
    public final String offerToken;

    public ProductDetailsParams(ParamsHolder holder) {
        this.productDetails = (ProductDetails) holder.first;
        this.offerToken = (String) holder.second;
    }
}
