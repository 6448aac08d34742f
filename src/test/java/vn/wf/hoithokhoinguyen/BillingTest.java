/*
 * Robolectric tests of in-app payments reaching the game's account listener: no billing service, a
 * purchase bought through the buy screen and consumed, an owned purchase finished on resume, and
 * how billing response codes turn into failure reports and toasts. Tests log in through the test
 * server, then hand payment callbacks to a recording listener.
 */
package vn.wf.hoithokhoinguyen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import app.auth.QuickLoginRequest;
import billing.BillingResponses;
import billing.PlayStoreService;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import session.UserSession;
import vn.wf.hoithokhoinguyen.models.LoginResult;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * The fallback failure text expected for a response code with no more specific handling, both
     * reported and toasted.
     */
    static final String GENERIC = "Chưa xác định được lỗi! Vui lòng thông báo ban quản trị kiểm tra lại";

    /** The game's account listener, as far as payments go. */
    static final class Game implements AccountManager.AuthCallback {
        /**
         * Each list keeps the messages of one payment callback in arrival order; the other
         * callbacks are ignored.
         */
        final List<String> inits = new ArrayList<>(), completed = new ArrayList<>(), fails = new ArrayList<>();

        public void onLoginSuccess(LoginResult loginResult) {}
        public void onLogoutSuccess() {}
        public void onLoginFail(String error) {}
        public void onServerRoleData(String data) {}
        public void onPaymentInit(String message) { inits.add(message); }
        public void onPaymentCompleted(String message) { completed.add(message); }
        public void onPaymentFail(String message) { fails.add(message); }
    }

    private MainActivity activity;
    private final Game game = new Game();

    private void startLoggedIn() {
        activity = TestApp.launch();
        QuickLoginRequest login = new QuickLoginRequest(activity);
        // Login results go to RefreshTokenListener with the SDK, after which the SDK must report a
        // session.
        login.listener = new RefreshTokenListener(SDK.getInstance());
        login.execute();
        TestApp.settle();
        assertTrue(SDK.getInstance().isLogin());
        // The recording listener is set only after login, so its lists start with payment
        // callbacks alone.
        AccountManager.getInstance().setAuthListener(game);
    }

    private void pay(String productId) {
        // The stored access token is passed along with fixed role and server ids.
        SDK.getInstance().payment(productId, UserSession.getInstance().getToken(), "role-1", "server-1");
        TestApp.settle();
    }

    /** What only a test may do: put a Play Store (the stand-in) on the device. */
    private static PlayStoreService playStore() {
        PlayStoreService store = new PlayStoreService();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // The package manager resolves the billing BIND intent to this service info, and binding
        // that component yields the PlayStoreService object, so the billing client finds a store
        // to connect to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), store);
        return store;
    }

    /** The buy screen the app opened answers (the store's answer travels in its buy intent). */
    private void answerBuyScreen() {
        // The payment must have started ProxyBillingActivity; creating it with the same intent
        // delivers the store's reply back to the app.
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), buy.getComponent().getClassName());
        Robolectric.buildActivity(ProxyBillingActivity.class, buy).create();
        TestApp.settle();
    }

    @Test
    public void withoutAPlayStoreThePaymentFailsUnpaid() {
        startLoggedIn();
        pay("gem_100");
        // With no billing service, the service-unavailable message is both toasted and sent as the
        // only payment failure, with no init before it.
        String unavailable = BillingResponses.SERVICE_UNAVAILABLE.debugMessage;
        assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(unavailable), game.fails);
        assertTrue(game.inits.isEmpty() && game.completed.isEmpty());
    }

    @Test
    public void aTestSetPurchaseIsBoughtConsumedAndCompleted() {
        startLoggedIn();
        PlayStoreService store = playStore();
        store.products.add("gem_100");
        store.purchaseToken = "token-paid";
        pay("gem_100");
        // One init when the buy flow starts; completion arrives only after the buy screen answers.
        assertEquals(1, game.inits.size());
        answerBuyScreen();
        assertEquals(1, game.completed.size());
        assertTrue(game.completed.get(0).contains("purchase completed"));
        assertTrue(TestApp.server.completedPurchases.contains("token-paid"));
        // An empty owned list shows the purchase was consumed, and the server recorded its token.
        assertTrue(store.owned.isEmpty());
        assertTrue(game.fails.isEmpty());
    }

    @Test
    public void aPendingPurchaseIsConsumedAndCompletedOnceOnResume() throws Exception {
        startLoggedIn();
        PlayStoreService store = playStore();
        store.products.add("gem_100");
        // An owned purchase that has not been acknowledged, already present before this payment
        // starts.
        store.owned.add(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"gem_100\",\"purchaseToken\":\"token-pending\","
                + "\"purchaseState\":0,\"acknowledged\":false}"));
        pay("gem_100");
        answerBuyScreen(); // no purchase set: the user cancels, which is only logged
        assertTrue(game.fails.isEmpty() && game.completed.isEmpty());

        SDK.getInstance().onResume();
        TestApp.settle();
        // A second resume finds nothing left to finish, so completion is still counted once.
        SDK.getInstance().onResume();
        TestApp.settle();
        assertEquals(1, game.completed.size());
        assertTrue(TestApp.server.completedPurchases.contains("token-pending"));
        assertTrue(store.owned.isEmpty());
    }

    @Test
    public void productDetailsAndPurchaseUpdateResponseCodes() {
        activity = TestApp.launch();
        AccountManager.getInstance().setAuthListener(game);
        PluginPayment plugin = SDK.getInstance()._listener._plugin;
        // OK with an empty product list still fails, with its own message; the other codes pass
        // their debug message through as the failure.
        PluginPayment.forwardProductDetailsResponse(plugin, BillingResponses.OK, new ArrayList());
        PluginPayment.forwardProductDetailsResponse(plugin, BillingResponses.fromResponse(1, "canceled"), new ArrayList());
        PluginPayment.forwardProductDetailsResponse(plugin, BillingResponses.fromResponse(4, "unavailable"), new ArrayList());
        assertEquals(List.of("Không lấy được thông tin sản phẩm từ Google Play", "canceled", "unavailable"), game.fails);

        game.fails.clear();
        PluginPayment.forwardPurchasesUpdated(plugin, BillingResponses.fromResponse(1, "canceled"), null);
        PluginPayment.forwardPurchasesUpdated(plugin, BillingResponses.fromResponse(7, "owned"), null);
        // Canceled (1) and already-owned (7) updates report no failure.
        assertTrue(game.fails.isEmpty());
        PluginPayment.forwardPurchasesUpdated(plugin, BillingResponses.fromResponse(-1, "disconnected"), null);
        // A disconnected (-1) update reports the same service-unavailable message as a missing
        // store.
        assertEquals(List.of(BillingResponses.SERVICE_UNAVAILABLE.debugMessage), game.fails);
        PluginPayment.forwardPurchasesUpdated(plugin, BillingResponses.fromResponse(6, "raw error"), null);
        assertEquals(GENERIC, game.fails.get(1));
        assertEquals(GENERIC, ShadowToast.getTextOfLatestToast());
    }
}
