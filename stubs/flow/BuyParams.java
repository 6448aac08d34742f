// Stand-in for the Play Billing client library's billing flow parameters.
package flow;

import com.google.android.gms.internal.play_billing.zzai;

import java.util.ArrayList;

import extra.ExtraParams;

public final class BuyParams {
    public boolean needsExtraParams;
    public ExtraParams updateParams;
    public ArrayList skuDetailsList;
    public zzai productDetailsParamsList;
}
