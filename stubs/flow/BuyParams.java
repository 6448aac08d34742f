// Stand-in for the Play Billing client library's billing flow parameters.
package flow;

import java.util.ArrayList;
import java.util.List;

import extra.ExtraParams;

public final class BuyParams {
    public boolean needsExtraParams;
    public ExtraParams updateParams;
    public ArrayList skuDetailsList;
    public List productDetailsParamsList;
}
