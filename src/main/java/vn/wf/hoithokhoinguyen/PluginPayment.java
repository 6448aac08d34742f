/*
 * Runs one Google Play in-app purchase: payment() stores the caller's identifiers and binds the
 * billing service, getProductDetails() queries one "inapp" product, the first returned
 * ProductDetails is registered with a server request in onStartPurchased(), and
 * launchBillingFlow() opens the purchase screen. Billing results come back through the static
 * forward* methods into private handlers. Unacknowledged purchases from updates or queries are
 * consumed, and a successful consume triggers a server call that completes the purchase. All
 * billing work goes through the single playStoreBillingClient, which the constructor creates.
 * After endDataSourceConnections() closes it, connectToPlayBillingService() reports CLOSED until
 * startDataSourceConnections() creates a new client.
 */
package vn.wf.hoithokhoinguyen;

import collect.ImmutableList;
import collect.ImmutableLists;
import collect.Iterables;
import collect.ListIterator;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;

import query.QueryParams;

import common.ParamsHolder;
import common.QueryRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import config.ApplicationConfig;

import billing.BillingBroadcastManager;
import billing.BillingClient;
import billing.BillingClientImpl;
import billing.BillingEvents;
import billing.BillingHelper;
import billing.BillingResponses;
import billing.BillingResult;
import billing.BillingServiceConnection;
import billing.BillingTask;
import billing.BuyIntentCallable;
import billing.Product;
import billing.ProductDetails;
import billing.ProductDetailsParams;
import billing.ProductDetailsQuery;
import billing.PurchasesUpdatedListener;

import app.auth.ResultApi;
import app.auth.BaseApi;
import app.auth.CompletePurchaseApi;

import app.swipe.ActionRunnable;

import text.StringUtil;
import events.ResultListener;
import callback.ApiListener;
import callback.PurchaseListener;
import crypto.HashUtil;
import flow.BuyParams;
import flow.ProductRunnable;
import checks.Validators;
import extra.ExtraParams;
import consume.ConsumeParams;

public class PluginPayment {

    /**
     * getClass() gives the runtime class, so a subclass logs under its own simple name rather than
     * "PluginPayment".
     */
    public final String TAG = this.getClass().getSimpleName();

    private String _serverId;
    private String _roleId;
    private String _username;
    private final Activity _activity;
    /**
     * Several handlers cast this to PurchaseListener to report errors or to reach its activity, so
     * the ResultListener passed in must be a PurchaseListener or those paths throw
     * ClassCastException.
     */
    ResultListener _listener;
    String _skuQuery;
    /**
     * Every billing method casts this to BillingClientImpl and reads its fields directly, so it
     * must hold that implementation. startDataSourceConnections() replaces it on each call.
     */
    private BillingClient playStoreBillingClient;

    /**
     * The client is created here but not bound; binding to the billing service happens only in
     * connectToPlayBillingService(), which payment() and a code -1 purchase update call.
     */
    public PluginPayment(Activity activity, ResultListener resultListener) {
        _activity = activity;
        _listener = resultListener;
        this.startDataSourceConnections();
    }

    /**
     * Reached only from onConsumeResponse with code 0, so it runs once per successfully consumed
     * purchase. It sends the purchase to the server with a new ApiListener, using the activity
     * held by the PurchaseListener.
     */
    private void disburseConsumableEntitlements(final Purchase purchase) {
        CompletePurchaseApi api = new CompletePurchaseApi(((PurchaseListener) _listener).activity, purchase);
        api.listener = new ApiListener();
        api.execute();
    }

    public void disburseNonConsumableEntitlement(Purchase purchase) {

    }

    /**
     * Static bridges like this one let classes outside PluginPayment, which receive billing
     * callbacks, reach the private handlers without exposing them on the instance API.
     */
    public static void forwardAcknowledgeResponse(
            final PluginPayment pluginPayment,
            final Purchase purchase,
            final BillingResult billingResult
    ) {
        pluginPayment.onAcknowledgeResponse(
                purchase,
                billingResult
        );
    }

    /**
     * Only code 0 grants the non-consumable entitlement. Every other code is logged at debug level
     * with the result's debug message and nothing further is reported.
     */
    private void onAcknowledgeResponse(
            final Purchase purchase,
            final BillingResult billingResult
    ) {
        switch (billingResult.responseCode) {
            case 0: {
                disburseNonConsumableEntitlement(purchase);
                break;
            }

            default:
                Log.d(TAG, "acknowledgeNonConsumablePurchasesAsync response is " + billingResult.debugMessage);
        }
    }

    /**
     * purchaseToken is passed through but onConsumeResponse does not read it; the purchase object
     * is what is disbursed.
     */
    public static void forwardConsumeResponse(
            final PluginPayment pluginPayment,
            final Purchase purchase,
            final BillingResult billingResult,
            final String purchaseToken
    ) {
        pluginPayment.onConsumeResponse(
                purchase,
                billingResult,
                purchaseToken
        );
    }

    /**
     * Code 0 leads to the server completion call. Any other code only logs a warning, so the
     * purchase stays unconsumed until a later purchase query or update finds it again.
     */
    private void onConsumeResponse(
            final Purchase purchase,
            final BillingResult billingResult,
            final String purchaseToken
    ) {
        switch (billingResult.responseCode) {
            case 0: {
                disburseConsumableEntitlements(purchase);
                break;
            }

            default:
                Log.w(TAG, billingResult.debugMessage);
        }
    }

    /**
     * A raw ArrayList is accepted and passed on as List<ProductDetails>, so its elements must
     * really be ProductDetails. Otherwise get(0) in the handler fails with ClassCastException.
     */
    public static void forwardProductDetailsResponse(
            final PluginPayment pluginPayment,
            final BillingResult billingResult,
            final ArrayList productDetailsList
    ) {
        pluginPayment.onProductDetailsResponse(
                billingResult,
                productDetailsList
        );
    }

    /**
     * Only the first element of a successful result is used, which matches getProductDetails()
     * querying a single product id. Every branch ends by reporting to the PurchaseListener except
     * a non-empty success, which starts the server registration instead.
     */
    private void onProductDetailsResponse(
            final BillingResult billingResult,
            final List<ProductDetails> productDetailsList
    ) {
        Log.d(TAG, "querySkuDetailsAsync ResponseCode " + billingResult.responseCode);
        final int responseCode = billingResult.responseCode;
        String debugMessage = billingResult.debugMessage;
        // Code 1 logs at info level, codes -1 and 2 to 6 at error level, and any other code
        // through Log.wtf. All three pass the result's own debug message to reportError.
        switch (responseCode) {
            case 0: {
                // A success code with a null or empty list still counts as a failure. The failure
                // paths in getProductDetails() also send an empty list, so they land here or in an
                // error branch.
                if (productDetailsList == null || productDetailsList.isEmpty()) {
                    Log.e(TAG, "No ProductDetails returned");
                    ((PurchaseListener) _listener).reportError("Không lấy được thông tin sản phẩm từ Google Play");
                } else {
                    Log.d(TAG, "Sku" + productDetailsList.get(0));
                    onStartPurchased(productDetailsList.get(0));
                }
                break;
            }

            case 1: {
                Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                ((PurchaseListener) _listener).reportError(billingResult.debugMessage);
                break;
            }

            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                Log.e(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                ((PurchaseListener) _listener).reportError(billingResult.debugMessage);
                break;
            }

            default: {
                Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                ((PurchaseListener) _listener).reportError(billingResult.debugMessage);
            }
        }
    }

    /**
     * Entry point for purchase updates delivered to a listener built from this instance, such as
     * BillingUpdateListener.
     */
    public static void forwardPurchasesUpdated(
            final PluginPayment pluginPayment,
            final BillingResult billingResult,
            final List<Purchase> purchases
    ) {
        pluginPayment.onPurchasesUpdated(
                billingResult,
                purchases
        );
    }

    /**
     * Only code 0 with a list does purchase work. Code -1 starts a reconnect, codes 1 and 7 are
     * logged, and every other code reports a fixed message to the PurchaseListener.
     */
    private void onPurchasesUpdated(
            final BillingResult billingResult,
            final List<Purchase> list
    ) {
        final int responseCode = billingResult.responseCode;
        final String debugMessage = billingResult.debugMessage;

        Log.d(TAG, "onPurchasesUpdated: " + responseCode + " " + debugMessage);

        switch (responseCode) {
            case 0: {
                if (list != null) {
                    // Copying into a HashSet means purchases that are equal by equals() are
                    // verified only once. Iteration order is then not the order of the list.
                    for (Purchase purchase : new HashSet<>(list)) {
                        // Only purchases that are not pending and not yet acknowledged are verified
                        if (purchase.c.optInt("purchaseState", 1) != 4 && !purchase.c.optBoolean("acknowledged", true)) {
                            verifyPurchase(purchase);
                        }
                    }
                } else {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list");
                }
                break;
            }

            case -1: {
                // The reconnect does not retry the purchase; setup results go to a new
                // ResponseHandler.
                connectToPlayBillingService();
                break;
            }

            case 1: {
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                break;
            }

            // No purchase is consumed here, so an owned but unconsumed item is handled only when a
            // purchase query or update returns it with code 0.
            case 7: {
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item");
                break;
            }

            default: {
                ((PurchaseListener) _listener).reportError("Chưa xác định được lỗi! Vui lòng thông báo ban quản trị kiểm tra lại");
            }
        }
    }

    /**
     * Static bridge for purchase query results, mirroring forwardPurchasesUpdated.
     */
    public static void forwardQueryPurchasesResponse(
            final PluginPayment pluginPayment,
            final BillingResult billingResult,
            final List<Purchase> list
    ) {
        pluginPayment.onQueryPurchasesResponse(
                billingResult,
                list
        );
    }

    /**
     * The response code is not checked: any list received is filtered and verified the same way as
     * a code 0 update. The list must not be null because its size is logged before iteration.
     */
    private void onQueryPurchasesResponse(
            final BillingResult response,
            final List<Purchase> list
    ) {
        Log.d(TAG, "queryPurchasesAsync InAPP results: " + list.size());
        for (Purchase purchase : new HashSet<>(list)) {
            // Same filter as in onPurchasesUpdated: not state 4 and an explicit "acknowledged":
            // false.
            if (purchase.c.optInt("purchaseState", 1) != 4 && !purchase.c.optBoolean("acknowledged", true)) {
                verifyPurchase(purchase);
            }
        }
    }

    /**
     * Consumes the purchase, reading its token from "token" and falling back to "purchaseToken". A
     * client that is not ready gets a synchronous CLOSED result on the same PurchaseConsumer, so
     * callers always receive one consume response per attempt, either here or from the scheduled
     * task.
     */
    private void handleConsumablePurchasesAsync(final Purchase purchase) {
        final String purchaseToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        QueryParams params = new QueryParams(1);
        params.value = purchaseToken;
        final BillingClient billingClient = this.playStoreBillingClient;
        // PurchaseConsumer holds this instance and the purchase so its consume result can be
        // routed back with the original Purchase attached.
        final PurchaseConsumer listener = new PurchaseConsumer(this, purchase);
        final BillingClientImpl impl = (BillingClientImpl) billingClient;
        if (!impl.isReady()) {
            BillingResult billingResult = BillingResponses.CLOSED;
            impl.logError(BillingEvents.event(2, 4, billingResult));
            listener.onConsumeResponse(billingResult, params.value);
            return;
        }
        // A null Future from executeAsync is treated as a scheduling failure. The client's current
        // connection result is then delivered as the consume response, instead of waiting for the
        // 30000 ms task.
        if (impl.executeAsync(new BillingTask(impl, params, listener, 0), 30000L, new ProductRunnable(impl, listener, params, 14), impl.responseHandler()) == null) {
            BillingResult billingResult = impl.getConnectionResult();
            impl.logError(BillingEvents.event(25, 4, billingResult));
            listener.onConsumeResponse(billingResult, params.value);
        }
    }

    /**
     * Verification here is only a log line followed by consumption: every purchase passing the
     * state filter is treated as consumable.
     */
    private void verifyPurchase(final Purchase purchase) {
        Log.d(StringUtil.concat(new StringBuilder(), TAG, "Purchase"), purchase.toString());
        handleConsumablePurchasesAsync(purchase);
    }

    /**
     * Acknowledges a purchase only when "acknowledged" is explicitly false; a missing key defaults
     * to true and the method does nothing.
     */
    public void acknowledgeNonConsumablePurchasesAsync(final Purchase purchase) {
        if (!purchase.c.optBoolean("acknowledged", true)) {
            final String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
            if (token == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParams params = new ConsumeParams();
            params.purchaseToken = token;
            final BillingClient billingClient = this.playStoreBillingClient;
            final PurchaseConsumer listener = new PurchaseConsumer(this, purchase);
            final BillingClientImpl impl = (BillingClientImpl) billingClient;
            // The checks run in order: client ready, non-empty token, acknowledge supported, then
            // scheduling. The first failing check sends its result to
            // onAcknowledgePurchaseResponse and returns. For example, a token of "" fails the
            // second check with EMPTY_TOKEN.
            if (!impl.isReady()) {
                BillingResult billingResult = BillingResponses.CLOSED;
                impl.logError(BillingEvents.event(2, 3, billingResult));
                listener.onAcknowledgePurchaseResponse(billingResult);
                return;
            }
            if (TextUtils.isEmpty(params.purchaseToken)) {
                BillingHelper.logWarn("BillingClient", "Please provide a valid purchase token.");
                BillingResult billingResult = BillingResponses.EMPTY_TOKEN;
                impl.logError(BillingEvents.event(26, 3, billingResult));
                listener.onAcknowledgePurchaseResponse(billingResult);
                return;
            }
            if (!impl.acknowledgeSupported) {
                BillingResult billingResult = BillingResponses.ACKNOWLEDGE_UNSUPPORTED;
                impl.logError(BillingEvents.event(27, 3, billingResult));
                listener.onAcknowledgePurchaseResponse(billingResult);
                return;
            }
            if (impl.executeAsync(new BillingTask(impl, params, listener, 3), 30000L, new ActionRunnable(impl, listener, 6, false), impl.responseHandler()) == null) {
                BillingResult billingResult = impl.getConnectionResult();
                impl.logError(BillingEvents.event(25, 3, billingResult));
                listener.onAcknowledgePurchaseResponse(billingResult);
            }
        }
    }

    /**
     * Each call builds a new BillingUpdateListener bound to this instance; the billing client
     * keeps the one passed when it is created.
     */
    private PurchasesUpdatedListener initPurchasesUpdatedListener() {
        return new BillingUpdateListener(this);
    }

    /**
     * Both checks run before the field is assigned, so if either throws, the previous client, if
     * any, stays in place.
     */
    public void startDataSourceConnections() {
        Log.d(TAG, "startDataSourceConnections");
        final PurchasesUpdatedListener updateListener = initPurchasesUpdatedListener();
        Context appContext = _activity.getApplicationContext();
        ApplicationConfig config = new ApplicationConfig(6);
        if (appContext == null) throw new IllegalArgumentException("Please provide a valid Context.");
        if (updateListener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        this.playStoreBillingClient = new BillingClientImpl(config, appContext, updateListener);
    }

    /**
     * Tears down the client in a fixed order: receivers, connection listener, service binding,
     * executor. The finally block marks the state as closed even if a step throws.
     */
    public void endDataSourceConnections() {
        final BillingClientImpl impl = (BillingClientImpl) this.playStoreBillingClient;
        // getClass() on the cast field throws NullPointerException here if no client was ever
        // created, before any teardown runs.
        impl.getClass();
        impl.logEvent(BillingEvents.simpleEvent(12));
        try {
            if (impl.broadcastManager != null) {
                BillingBroadcastManager broadcastManager = impl.broadcastManager;
                broadcastManager.flowReceiver.unregister(broadcastManager.context);
                broadcastManager.storeReceiver.unregister(broadcastManager.context);
            }
            if (impl.connection != null) {
                BillingServiceConnection connection = impl.connection;
                // Clearing the listener and setting disconnected under the connection's own lock
                // means a callback arriving from the binder thread during teardown sees a
                // consistent, detached connection.
                synchronized (connection.lock) {
                    connection.listener = null;
                    connection.disconnected = true;
                }
            }
            // unbindService is called only when both the connection and a bound service exist;
            // otherwise only the references are cleared below.
            if (impl.connection != null && impl.service != null) {
                BillingHelper.logVerbose("BillingClient", "Unbinding from service.");
                impl.context.unbindService(impl.connection);
                impl.connection = null;
            }
            impl.service = null;
            ExecutorService executorService = impl.executorService;
            if (executorService != null) {
                // shutdownNow interrupts running billing tasks, so any pending consume,
                // acknowledge or query work is dropped rather than finished.
                executorService.shutdownNow();
                impl.executorService = null;
            }
        } catch (Exception e) {
            BillingHelper.logWarn("BillingClient", "There was an exception while ending connection!", e);
        } finally {
            // State 3 is the value connectToPlayBillingService() rejects with CLOSED, so a closed
            // client cannot be reconnected; startDataSourceConnections() must create a new one.
            impl.clientState = 3;
        }
        Log.d(TAG, "startDataSourceConnections");
    }

    /**
     * Builds purchase parameters for one product and, if the client is ready, asks the service for
     * a buy intent and starts ProxyBillingActivity with it. If the client is not ready, it only
     * reconnects and the caller must launch again later. Validation failures throw
     * IllegalArgumentException, while service-side failures go to notifyFailure on the client.
     */
    final void launchBillingFlow(final ProductDetails productDetails) {
        // Holds the product details and the offer token of the single item to buy
        final ParamsHolder builder = new ParamsHolder(20, false);
        builder.first = productDetails;
        // The offer token is copied only when a one-time offer exists and has a non-null token;
        // otherwise builder.second stays unset.
        if (productDetails.getOneTimeOffer() != null) {
            String offerToken = productDetails.getOneTimeOffer().offerToken;
            if (offerToken != null) {
                builder.second = offerToken;
            }
        }
        Validators.checkNotNull(builder.first, "ProductDetails is required for constructing ProductDetailsParams.");
        // A product with a subscription offer must have an offer token by this point, otherwise
        // checkNotNull fails.
        if (((ProductDetails) builder.first).subscriptionOffer != null) {
            Validators.checkNotNull(builder.second, "offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }
        // The parameter list always holds exactly this one element, so the product type and
        // package name loops below compare the product only with itself.
        Object[] elements = {new ProductDetailsParams(builder)};
        Validators.checkElementsNotNull(1, elements);
        ImmutableList paramsList = ImmutableLists.asImmutableList(1, elements);
        final ArrayList<ProductDetailsParams> paramsArrayList = new ArrayList<>(paramsList);
        boolean isEmpty = paramsArrayList.isEmpty();
        if (isEmpty) throw new IllegalArgumentException("Details of the products must be provided.");
        final ProductDetailsParams firstProductParams = paramsArrayList.get(0);
        for (int i = 0; i < paramsArrayList.size(); i++) {
            final ProductDetailsParams productDetailsParams2 = paramsArrayList.get(i);
            if (productDetailsParams2 == null) throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            final ProductDetails productDetails2 = productDetailsParams2.productDetails;
            // Products of type "play_pass_subs" are exempt from the same-type rule. Index 0 is
            // skipped because it is the reference.
            if (i != 0 && !productDetails2.productType.equals(firstProductParams.productDetails.productType) && !productDetails2.productType.equals("play_pass_subs"))
                throw new IllegalArgumentException("All products should have same ProductType.");
        }
        String packageName = firstProductParams.productDetails.parsedJson.optString("packageName");
        for (ProductDetailsParams proParams : paramsArrayList) {
            if (!firstProductParams.productDetails.productType.equals("play_pass_subs") && !proParams.productDetails.productType.equals("play_pass_subs") && !packageName.equals(proParams.productDetails.parsedJson.optString("packageName")))
                throw new IllegalArgumentException("All products must have the same package name.");
        }
        BuyParams buyParams = new BuyParams();
        // Extra buy-intent parameters are marked as needed whenever the first product's JSON has a
        // non-empty "packageName". The capability check further down then requires
        // extraParamsSupported.
        buyParams.needsExtraParams = !isEmpty && !paramsArrayList.get(0).productDetails.parsedJson.optString("packageName").isEmpty();
        int hasOldSkuInfo = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
        boolean noExternalTransactionId = TextUtils.isEmpty(null);
        if (hasOldSkuInfo != 0 && !noExternalTransactionId) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        // skuDetailsList is set to a new empty list here, so the legacy SKU branches below find no
        // entries and the ProductDetails branch builds the bundle.
        buyParams.updateParams = new ExtraParams(5);
        buyParams.skuDetailsList = new ArrayList<>();
        buyParams.productDetailsParamsList = ImmutableLists.copyOf(paramsArrayList);
        // When not ready, the launch is abandoned and a reconnect started instead; setup results
        // go to ResponseHandler, not back into this method.
        if (this.playStoreBillingClient.isReady()) {
            BillingClient billingClient = this.playStoreBillingClient;
            Activity activity = _activity;
            BillingClientImpl impl2 = (BillingClientImpl) billingClient;
            // Without a broadcast manager or its listener, only an error event with
            // BILLING_UNAVAILABLE is logged and notifyFailure is not called, so the purchase flow
            // ends without a failure callback.
            if (impl2.broadcastManager != null && impl2.broadcastManager.listener != null) {
                if (!impl2.isReady()) {
                    BillingResult billingResult = BillingResponses.CLOSED;
                    impl2.logError(BillingEvents.event(2, 2, billingResult));
                    impl2.notifyFailure(billingResult);
                    return;
                }
                // Copies the legacy SKU list, which is empty as set above. Any entry in it would
                // hit the ClassCastException below.
                final ArrayList subscriptionDetailsParamsList = new ArrayList<>();
                subscriptionDetailsParamsList.addAll(buyParams.skuDetailsList);
                final List productParamsList = buyParams.productDetailsParamsList;
                // Legacy SKU details entries are not supported by this flow
                if (Iterables.getFirst(subscriptionDetailsParamsList, null) != null) {
                    throw new ClassCastException();
                }
                // The first product supplies the id and type sent with the buy-intent request.
                // With one product, that product is the only one.
                final ProductDetailsParams updateProductParam = (ProductDetailsParams) Iterables.getFirst(productParamsList, null);
                final ProductDetails firstDetails = updateProductParam.productDetails;
                final String productId = firstDetails.productId;
                final String productType = firstDetails.productType;
                // Only type "subs" is checked against subscription support; "inapp" products skip
                // this check.
                if (productType.equals("subs") && !impl2.subscriptionsSupported) {
                    BillingHelper.logWarn("BillingClient", "Current client doesn't support subscriptions.");
                    BillingResult billingResult = BillingResponses.SUBSCRIPTIONS_UNSUPPORTED;
                    impl2.logError(BillingEvents.event(9, 2, billingResult));
                    impl2.notifyFailure(billingResult);
                    return;
                }
                // If extra parameters are needed but not supported, control skips to the
                // EXTRA_PARAMS_UNSUPPORTED failure after this block.
                if (!buyParams.needsExtraParams || impl2.extraParamsSupported) {
                    // The multi-item check counts only legacy SKU entries, so with the
                    // ProductDetails path it never fails.
                    if (subscriptionDetailsParamsList.size() > 1 && !impl2.multiItemSupported) {
                        BillingHelper.logWarn("BillingClient", "Current client doesn't support multi-item purchases.");
                        BillingResult billingResult = BillingResponses.MULTI_ITEM_UNSUPPORTED;
                        impl2.logError(BillingEvents.event(19, 2, billingResult));
                        impl2.notifyFailure(billingResult);
                        return;
                    }
                    // The list always has one element, so continuing past this check requires
                    // productDetailsSupported to be true.
                    if (!productParamsList.isEmpty() && !impl2.productDetailsSupported) {
                        BillingHelper.logWarn("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                        BillingResult billingResult = BillingResponses.PRODUCT_DETAILS_UNSUPPORTED;
                        impl2.logError(BillingEvents.event(20, 2, billingResult));
                        impl2.notifyFailure(billingResult);
                        return;
                    }
                    Future future;
                    int i2;
                    if (impl2.extraParamsSupported) {
                        // Pending purchases are enabled in the bundle whenever the client reports
                        // acknowledge support.
                        final boolean enablePendingPurchases = impl2.acknowledgeSupported;
                        // Both getClass() calls only force a NullPointerException if
                        // pendingPurchasesParams is null.
                        impl2.pendingPurchasesParams.getClass();
                        impl2.pendingPurchasesParams.getClass();
                        final boolean enableAlternativeBilling = impl2.alternativeBillingEnabled;
                        final String clientVersion = impl2.libraryVersion;
                        Bundle bundle = new Bundle();
                        // The library version is always sent; the remaining keys are added only
                        // when their conditions hold.
                        bundle.putString("playBillingLibraryVersion", clientVersion);
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("accountId", null);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("obfuscatedProfileId", null);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("oldSkuPurchaseToken", null);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("oldSkuPurchaseId", null);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("originalExternalTransactionId", null);
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("paymentsPurchaseParams", null);
                        }
                        if (enablePendingPurchases) {
                            bundle.putBoolean("enablePendingPurchases", true);
                        }
                        if (enableAlternativeBilling) {
                            bundle.putBoolean("enableAlternativeBilling", true);
                        }
                        // This branch covers legacy SKU entries; with skuDetailsList empty, the
                        // else branch builds the bundle from ProductDetailsParams instead.
                        if (!subscriptionDetailsParamsList.isEmpty()) {
                            final ArrayList<String> arrayList = new ArrayList<>();
                            final Iterator iterator = subscriptionDetailsParamsList.iterator();
                            if (iterator.hasNext()) {
                                iterator.next().getClass();
                                throw new ClassCastException();
                            }
                            if (!arrayList.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", arrayList);
                            }
                            if (subscriptionDetailsParamsList.size() > 1) {
                                final ArrayList<String> list5 = new ArrayList<>(subscriptionDetailsParamsList.size() - 1);
                                final ArrayList<String> list6 = new ArrayList<>(subscriptionDetailsParamsList.size() - 1);
                                if (1 < subscriptionDetailsParamsList.size()) {
                                    subscriptionDetailsParamsList.get(1).getClass();
                                    throw new ClassCastException();
                                }
                                bundle.putStringArrayList("additionalSkus", list5);
                                bundle.putStringArrayList("additionalSkuTypes", list6);
                            }
                        } else {
                            // Worked trace for the single product: both capacities are 0, and the
                            // loop runs once with i = 0. It adds the skuDetailsToken if non-empty,
                            // always adds the offer token (even null), and adds the serialized
                            // docid if non-empty. Because i is 0, no additional SKUs are added.
                            // The bundle then gets a one-entry SKU_OFFER_ID_TOKEN_LIST and no
                            // additionalSkus keys.
                            ArrayList<String> arrayList = new ArrayList<>(productParamsList.size() - 1);
                            ArrayList<String> arrayList2 = new ArrayList<>(productParamsList.size() - 1);
                            final ArrayList<String> list7 = new ArrayList<>();
                            final ArrayList<String> list8 = new ArrayList<>();
                            ArrayList<String> arrayList3 = new ArrayList<>();
                            int i = 0;
                            while (i < productParamsList.size()) {
                                final ProductDetailsParams proAPIParams = (ProductDetailsParams) productParamsList.get(i);
                                ProductDetails itemDetails = proAPIParams.productDetails;
                                if (!itemDetails.skuDetailsToken.isEmpty()) {
                                    list7.add(itemDetails.skuDetailsToken);
                                }
                                list8.add(proAPIParams.offerToken);
                                if (!TextUtils.isEmpty(itemDetails.serializedDocid)) {
                                    arrayList3.add(itemDetails.serializedDocid);
                                }
                                if (i > 0) {
                                    arrayList.add(((ProductDetailsParams) productParamsList.get(i)).productDetails.productId);
                                    arrayList2.add(((ProductDetailsParams) productParamsList.get(i)).productDetails.productType);
                                }
                                i++;
                            }
                            bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", list8);
                            if (!list7.isEmpty()) {
                                bundle.putStringArrayList("skuDetailsTokens", list7);
                            }
                            if (!arrayList3.isEmpty()) {
                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", arrayList3);
                            }
                            if (!arrayList.isEmpty()) {
                                bundle.putStringArrayList("additionalSkus", arrayList);
                                bundle.putStringArrayList("additionalSkuTypes", arrayList2);
                            }
                        }
                        // SKU_OFFER_ID_TOKEN_LIST is always put by the ProductDetails branch
                        // above, so on that path the service must support offer tokens or the
                        // launch fails with OFFER_UNSUPPORTED.
                        if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !impl2.offerTokenSupported) {
                            final BillingResult e5 = BillingResponses.OFFER_UNSUPPORTED;
                            impl2.logError(BillingEvents.event(21, 2, e5));
                            impl2.notifyFailure(e5);
                            return;
                        }
                        int hasPackageName;
                        // hasPackageName records whether skuPackageName was sent; it only matters
                        // for choosing the request value when product details are unsupported.
                        if (!TextUtils.isEmpty(updateProductParam.productDetails.parsedJson.optString("packageName"))) {
                            bundle.putString("skuPackageName", updateProductParam.productDetails.parsedJson.optString("packageName"));
                            hasPackageName = 1;
                        } else {
                            hasPackageName = 0;
                        }
                        if (!TextUtils.isEmpty(null)) {
                            bundle.putString("accountName", null);
                        }
                        // If the launching activity's intent names a "PROXY_PACKAGE", that package
                        // and its version name are forwarded. A package missing from the device is
                        // reported as "package not found" rather than aborting.
                        final Intent intent = activity.getIntent();
                        if (intent == null) {
                            BillingHelper.logWarn("BillingClient", "Activity's intent is null.");
                        } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                            final String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                            bundle.putString("proxyPackage", proxyPackage);
                            try {
                                bundle.putString("proxyPackageVersion", impl2.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                            } catch (PackageManager.NameNotFoundException ex) {
                                bundle.putString("proxyPackageVersion", "package not found");
                            }
                        }
                        // Buy intent API version depends on what the connected service supports
                        if (impl2.productDetailsSupported && !productParamsList.isEmpty()) {
                            // Since the single product could only reach here with
                            // productDetailsSupported true, this path always picks 17; the other
                            // values apply only if those earlier checks change.
                            i2 = 17;
                        } else if (impl2.packageNameSupported && hasPackageName != 0) {
                            i2 = 15;
                        } else {
                            i2 = 6;
                            if (impl2.acknowledgeSupported) {
                                i2 = 9;
                            }
                        }
                        // After scheduling, i2 is reused as the error event code for a failed
                        // response with no bundle: 78 for this path and 80 for the other.
                        future = impl2.executeAsync(new BuyIntentCallable(impl2, i2, productId, productType, buyParams, bundle), 5000L, null, impl2.mainHandler);
                        i2 = 78;
                    } else {
                        // Without extra-params support, a plain BillingTask with only product id
                        // and type is scheduled; no bundle is built.
                        future = impl2.executeAsync(new BillingTask(impl2, productId, productType, 2), 5000L, null, impl2.mainHandler);
                        i2 = 80;
                    }
                    try {
                        // A null Future means the task was never scheduled, which is reported as
                        // CLOSED.
                        if (future == null) {
                            final BillingResult closed = BillingResponses.CLOSED;
                            impl2.logError(BillingEvents.event(25, 2, closed));
                            impl2.notifyFailure(closed);
                            return;
                        }
                        // future.get blocks the calling thread for up to 5000 ms waiting for the
                        // buy-intent bundle. A slow service therefore stalls the caller and ends
                        // in the TIMEOUT branch.
                        final Bundle skuDetails = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                        final int responseCode = BillingHelper.getResponseCodeFromBundle(skuDetails, "BillingClient");
                        final String debugMessage = BillingHelper.getDebugMessageFromBundle(skuDetails, "BillingClient");
                        if (responseCode != 0) {
                            BillingHelper.logWarn("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                            final BillingResult fromResponse = BillingResponses.fromResponse(responseCode, debugMessage);
                            // If the bundle is null the event uses i2 (78 or 80); if a bundle
                            // exists but carries a non-zero code, event 23 is logged instead.
                            impl2.logError(BillingEvents.event(skuDetails != null ? 23 : i2, 2, fromResponse));
                            impl2.notifyFailure(fromResponse);
                            return;
                        }
                        // The PendingIntent from the bundle is handed to ProxyBillingActivity,
                        // which the library uses to show the purchase screen.
                        final Intent intent2 = new Intent(activity, ProxyBillingActivity.class);
                        intent2.putExtra("BUY_INTENT", (PendingIntent) skuDetails.getParcelable("BUY_INTENT"));
                        activity.startActivity(intent2);
                    } catch (TimeoutException | CancellationException ex3) {
                        BillingHelper.logWarn("BillingClient", "Time out while launching billing flow. Try to reconnect", ex3);
                        final BillingResult timeout = BillingResponses.TIMEOUT;
                        impl2.logError(BillingEvents.event(4, 2, timeout));
                        impl2.notifyFailure(timeout);
                        return;
                    } catch (Exception ex4) {
                        BillingHelper.logWarn("BillingClient", "Exception while launching billing flow. Try to reconnect", ex4);
                        final BillingResult closed = BillingResponses.CLOSED;
                        impl2.logError(BillingEvents.event(5, 2, closed));
                        impl2.notifyFailure(closed);
                        return;
                    }
                    return;
                }
                // Reached only when extra parameters are needed but the connected service does not
                // support them.
                BillingHelper.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.");
                BillingResult billingResult = BillingResponses.EXTRA_PARAMS_UNSUPPORTED;
                impl2.logError(BillingEvents.event(18, 2, billingResult));
                impl2.notifyFailure(billingResult);
                return;
            }
            impl2.logError(BillingEvents.event(12, 2, BillingResponses.BILLING_UNAVAILABLE));
            return;
        }
        connectToPlayBillingService();
    }

    /**
     * Queries details for one "inapp" product and always answers through onProductDetailsResponse:
     * directly with an empty list on the three local failures, otherwise through
     * BillingUpdateListener.
     */
    final void getProductDetails(String proID) {
        QueryParams productParams = new QueryParams(2);
        productParams.value = proID;
        // The id is stored before this check, but a null id throws here before any object built
        // from it is used.
        if (proID == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        Object[] elements = {new Product(productParams)};
        Validators.checkElementsNotNull(1, elements);
        ImmutableList productList = ImmutableLists.asImmutableList(1, elements);
        ProductDetailsQuery request = new ProductDetailsQuery();
        if (productList == null || productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet<String> productTypes = new HashSet<>();
        ListIterator iterator = productList.listIterator(0);
        // Every product adds "inapp", so the set has size 1 and the mixed-type check below passes
        // for any product list.
        while (iterator.hasNext()) {
            ((Product) iterator.next()).getClass();
            productTypes.add("inapp");
        }
        if (productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        request.productList = ImmutableLists.copyOf(productList);
        // A second query object is built that shares the same immutable product list; that copy is
        // what the task receives.
        ProductDetailsQuery requestParams = new ProductDetailsQuery();
        requestParams.productList = request.productList;
        BillingClient billingClient = this.playStoreBillingClient;
        BillingUpdateListener detailsResponseListener = new BillingUpdateListener(this);
        BillingClientImpl billingClient2 = (BillingClientImpl) billingClient;
        // Each local failure calls onProductDetailsResponse with an empty list, so the
        // PurchaseListener gets reportError whatever the code is. A code of 0 would still report
        // "no details" because the list is empty.
        if (!billingClient2.isReady()) {
            BillingResult e = BillingResponses.CLOSED;
            billingClient2.logError(BillingEvents.event(2, 7, e));
            onProductDetailsResponse(e, new ArrayList<>());
            return;
        }
        if (!billingClient2.productDetailsSupported) {
            BillingHelper.logWarn("BillingClient", "Querying product details is not supported.");
            BillingResult e = BillingResponses.PRODUCT_DETAILS_UNSUPPORTED;
            billingClient2.logError(BillingEvents.event(20, 7, e));
            onProductDetailsResponse(e, new ArrayList<>());
            return;
        }
        // A null Future is treated as not scheduled, and the connection result is reported instead
        // of waiting for the 30000 ms task.
        if (billingClient2.executeAsync(new BillingTask(billingClient2, requestParams, detailsResponseListener, 1), 30000L, new ActionRunnable(billingClient2, detailsResponseListener, 4, false), billingClient2.responseHandler()) == null) {
            BillingResult e = billingClient2.getConnectionResult();
            billingClient2.logError(BillingEvents.event(25, 7, e));
            onProductDetailsResponse(e, new ArrayList<>());
        }
    }

    /**
     * Registers the chosen product with the server before billing starts. The request carries a
     * client id, the product details as text, and a signature computed over the concatenated
     * parameter values. If building any parameter throws, the stack trace is printed and the
     * request is still sent with whatever was added before the failure.
     */
    private void onStartPurchased(ProductDetails productDetails) {
        ResultApi api = new ResultApi(_activity);
        api.listener = null;
        api.endpoint = "api/v1/payment/google/create";
        try {
            api.params.put("client_id", "YOUR_CLIENT_ID");
            api.params.put("pay_data", productDetails.toString());
            // The request is signed with a hash of its parameters and a shared secret
            String signature = HashUtil.hash(
                    BaseApi.concatenateValues(api.params)
                            + "YOUR_SIGNING_SECRET"
            );
            api.params.put("signature", signature);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // PaymentFlowListener receives this instance and the same ProductDetails, so the server's
        // reply can continue the purchase with that product.
        api.listener = new PaymentFlowListener(this, productDetails);
        api.execute();
    }

    /**
     * These values must be set before the billing flow continues, since the connection result is
     * handled asynchronously by ResponseHandler.
     */
    public void payment(String username, String serverId, String roleId, String skuQuery) {
        _skuQuery = skuQuery;
        _username = username;
        _serverId = serverId;
        _roleId = roleId;
        connectToPlayBillingService();
    }

    /**
     * On resume, in-app purchases are queried again and the results go to
     * BillingUpdateListener.onPurchasesUpdated. If the client is not ready, that listener receives
     * CLOSED and an empty list.
     */
    public void onResume() {
        BillingClient billingClient = this.playStoreBillingClient;
        // A null client (if construction failed) means nothing is queried and no callback is made.
        if (billingClient != null) {
            BillingUpdateListener purchasesResponseListener = new BillingUpdateListener(this);
            BillingClientImpl billingClient2 = (BillingClientImpl) billingClient;
            if (!billingClient2.isReady()) {
                BillingResult e = BillingResponses.CLOSED;
                billingClient2.logError(BillingEvents.event(2, 9, e));
                purchasesResponseListener.onPurchasesUpdated(e, ImmutableLists.of());
                return;
            }
            if (TextUtils.isEmpty("inapp")) {
                BillingHelper.logWarn("BillingClient", "Please provide a valid product type.");
                BillingResult e = BillingResponses.EMPTY_PRODUCT_TYPE;
                billingClient2.logError(BillingEvents.event(50, 9, e));
                purchasesResponseListener.onPurchasesUpdated(e, ImmutableLists.of());
                return;
            }
            // QueryRunnable queries purchases for this client and reports to the same
            // BillingUpdateListener. A null Future sends the connection result with an empty list.
            if (billingClient2.executeAsync(new QueryRunnable(3, billingClient2, purchasesResponseListener), 30000L, new ActionRunnable(billingClient2, purchasesResponseListener, 3, false), billingClient2.responseHandler()) == null) {
                BillingResult e = billingClient2.getConnectionResult();
                billingClient2.logError(BillingEvents.event(25, 9, e));
                purchasesResponseListener.onPurchasesUpdated(e, ImmutableLists.of());
            }
        }
    }

    /**
     * Binds to the Play Store billing service unless the client is ready, connecting or closed;
     * each of those states is answered at once through ResponseHandler.onBillingSetup. A
     * successful bind makes no callback here, and every failure to bind resets the state and
     * reports SERVICE_UNAVAILABLE.
     */
    public final void connectToPlayBillingService() {
        Log.d(TAG, "connectToPlayBillingService");
        BillingClient billingClient = this.playStoreBillingClient;
        // A new ResponseHandler is made per call, and the BillingServiceConnection built below
        // keeps this same handler for later setup results.
        ResponseHandler listener = new ResponseHandler(this, 0);
        BillingClientImpl impl = (BillingClientImpl) billingClient;
        if (impl.isReady()) {
            BillingHelper.logVerbose("BillingClient", "Service connection is valid. No need to re-initialize.");
            impl.logEvent(BillingEvents.simpleEvent(6));
            listener.onBillingSetup(BillingResponses.CONNECTED);
            return;
        }
        // n is the error event code for a failed setup. It stays 1 when a service resolves but has
        // no ServiceInfo, becomes 41 when no service resolves, 40 for a wrong package or missing
        // class name, and 39 when bindService returns false.
        int n = 1;
        if (impl.clientState == 1) {
            BillingHelper.logWarn("BillingClient", "Client is already in the process of connecting to billing service.");
            BillingResult e = BillingResponses.CONNECTING;
            impl.logError(BillingEvents.event(37, 6, e));
            listener.onBillingSetup(e);
            return;
        }
        if (impl.clientState == 3) {
            BillingHelper.logWarn("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            BillingResult e = BillingResponses.CLOSED;
            impl.logError(BillingEvents.event(38, 6, e));
            listener.onBillingSetup(e);
            return;
        }
        // The connecting state is set before binding so that a second call during setup is
        // answered with CONNECTING instead of binding twice.
        impl.clientState = 1;
        BillingHelper.logVerbose("BillingClient", "Starting in-app billing setup.");
        impl.connection = new BillingServiceConnection(impl, listener);
        // The bind intent is limited to the com.android.vending package, so only a Play Store
        // service can resolve it.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        final List<ResolveInfo> intentServices = impl.context.getPackageManager().queryIntentServices(intent, 0);
        if (intentServices != null && !intentServices.isEmpty()) {
            // Only the first resolved service is considered, and it must come from exactly
            // "com.android.vending" with a non-null class name.
            final ServiceInfo serviceInfo = intentServices.get(0).serviceInfo;
            if (serviceInfo != null) {
                final String packageName = serviceInfo.packageName;
                final String className = serviceInfo.name;
                if ("com.android.vending".equals(packageName) && className != null) {
                    final ComponentName componentName = new ComponentName(packageName, className);
                    final Intent intent2 = new Intent(intent);
                    intent2.setComponent(componentName);
                    intent2.putExtra("playBillingLibraryVersion", impl.libraryVersion);
                    // On success no setup callback is made here; the result comes later through the
                    // BillingServiceConnection created above.
                    if (impl.context.bindService(intent2, impl.connection, Context.BIND_AUTO_CREATE)) {
                        BillingHelper.logVerbose("BillingClient", "Service was bonded successfully.");
                        return;
                    }
                    BillingHelper.logWarn("BillingClient", "Connection to Billing service is blocked.");
                    n = 39;
                } else {
                    BillingHelper.logWarn("BillingClient", "The device doesn't have valid Play Store.");
                    n = 40;
                }
            }
        } else {
            n = 41;
        }
        // Resetting the state to 0 rather than leaving 1 lets a later call attempt setup again;
        // only state 3 blocks reconnection.
        impl.clientState = 0;
        BillingHelper.logVerbose("BillingClient", "Billing service unavailable on device.");
        BillingResult e = BillingResponses.SERVICE_UNAVAILABLE;
        impl.logError(BillingEvents.event(n, 6, e));
        listener.onBillingSetup(e);
    }

}
