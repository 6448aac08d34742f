/*
 * Tests game actions that the page posts through the LoginChannel bridge, once the app has a
 * logged-in session, and checks that each one reaches the local game server and that the answer
 * comes back. logIn starts a fresh app, registers a uniquely named account and returns the
 * server's record of that account. page posts one JSON message to the bridge, then settles the
 * main looper so that the server's reply has been handled before anything is asserted. Each test
 * then checks the last script evaluated in the web view, the latest toast, or the lists the server
 * keeps for the account.
 */
package vn.wf.hoithokhoinguyen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.auth.RegisterRequest;
import app.bridge.WebBridge;
import auth.ui.LoginDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.GameServer;

/** The page's game actions on a started app, answered by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameActionsTest {
    /**
     * Counter that makes account names unique. The server is started once and shared by every test
     * in the JVM, so each test needs a name it has not seen before.
     */
    private static int seq;
    private MainActivity activity;

    private GameServer.Account logIn() {
        activity = TestApp.launch();
        String name = "gamer" + (++seq);
        RegisterRequest request = new RegisterRequest(activity, name, "Secret123", name + "@example.com");
        request.listener = new ResponseHandler(SDK.getInstance(), 3);
        request.execute();
        // Registration runs asynchronously. Without settling, the lookup below would run before
        // the server had stored the account.
        TestApp.settle();
        return TestApp.server.accounts.get(name);
    }

    private void page(String json) {
        ((WebBridge) shadowOf(activity.webView).getJavascriptInterface("LoginChannel")).postMessage(json);
        TestApp.settle();
    }

    @Test
    public void serverLoginSendsTheAccountsGameDataToThePage() {
        GameServer.Account account = logIn();
        page("{\"action\":\"doServerLogin\"}");
        String script = TestApp.lastScript(activity);
        assertTrue(script, script.startsWith("FlutterBridge.onFlutterMessage({\"data\":"));
        // The game data is embedded as a JSON string inside the data field, so its quotes appear
        // escaped in the script. For example, it contains \"username\":\"gamer1\".
        assertTrue(script, script.contains("\\\"username\\\":\\\"" + account.username + "\\\""));
        assertTrue(script, script.endsWith("\"action\":\"serverLoginResult\",\"isSuccess\":true});"));
    }

    @Test
    public void rechargeGiftCodeReportAndDirectPaymentReachTheServer() {
        GameServer.Account account = logIn();
        page("{\"action\":\"recharge\",\"data\":\"pkg_gold\"}");
        assertEquals("Buy Package Success", ShadowToast.getTextOfLatestToast());
        page("{\"action\":\"giftConvert\",\"data\":\"WELCOME\"}");
        assertEquals("Redeem giftcode success", ShadowToast.getTextOfLatestToast());
        // The same code is redeemed a second time on purpose. The server must refuse it, and the
        // check at the end confirms it stored only one gift code.
        page("{\"action\":\"giftConvert\",\"data\":\"WELCOME\"}");
        assertEquals(activity.getString(R.string.error_gift_used), ShadowToast.getTextOfLatestToast());
        page("{\"action\":\"reportRoleData\",\"data\":{\"role\":\"hero\",\"level\":3}}");
        assertEquals(1, account.roleReports.size());
        assertTrue(account.roleReports.get(0).contains("hero"));
        // A direct payment is started from the SDK rather than from the page, but it still needs a
        // settle before its toast appears.
        SDK.getInstance().directPayment("gem_100");
        TestApp.settle();
        assertEquals("order placed", ShadowToast.getTextOfLatestToast());
        assertTrue(account.orders.contains("pkg_gold") && account.orders.contains("gem_100"));
        assertEquals(1, account.giftCodes.size());
    }

    @Test
    public void withoutASessionEachActionAsksToLogInAgain() {
        // The app is launched without logIn, so the freshly reset singletons hold no session.
        activity = TestApp.launch();
        page("{\"action\":\"recharge\",\"data\":\"pkg_gold\"}");
        assertEquals(activity.getString(R.string.relogin_please), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
