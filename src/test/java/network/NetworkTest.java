/*
 * Robolectric tests of networked flows against TestApp's server: a scheduled access-token refresh
 * once the stored expiry is reached, a refused refresh sending the user back to login, and
 * gift-code redemption with success and error reporting.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.auth.GiftCodeApi;
import app.auth.QuickLoginRequest;
import java.time.Duration;
import listeners.AuthResultListener;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import prefs.PreferenceStore;
import session.UserSession;
import vn.wf.hoithokhoinguyen.MainActivity;
import vn.wf.hoithokhoinguyen.R;
import vn.wf.hoithokhoinguyen.SDK;
import vn.wf.hoithokhoinguyen.TestApp;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Keeps the last success body and failure text, so a test can check which one a request
     * reached.
     */
    static final class Result implements AuthResultListener {
        String success;
        String failure;

        @Override
        public void onSuccess(String response) {
            success = response;
        }

        @Override
        public void onFailure(String errorMessage) {
            failure = errorMessage;
        }
    }

    /** Launches the app and logs in on this device; the server hands out tokens of `expires` s. */
    private static MainActivity loggedIn(int expires) {
        MainActivity activity = TestApp.launch();
        // The server's token lifetime is restored in finally, so other tests get the default even
        // when login throws.
        int before = TestApp.server.expires;
        TestApp.server.expires = expires;
        try {
            QuickLoginRequest login = new QuickLoginRequest(activity);
            login.listener = new Result();
            login.execute();
            TestApp.settle();
        } finally {
            TestApp.server.expires = before;
        }
        assertTrue(SDK.getInstance().isLogin());
        return activity;
    }

    /**
     * Moves the main looper's clock on by the given seconds, then lets pending work finish through
     * TestApp.settle.
     */
    private static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        TestApp.settle();
    }

    @Test
    public void tickRefreshesTheAccessTokenWhenTheStoredExpiryIsReached() {
        // Tokens last 2 s: after 1 s the stored token is unchanged, after 2 s it has been replaced
        // by one the server issued.
        loggedIn(2);
        String first = UserSession.getInstance().getToken();
        tick(1);
        assertEquals(first, UserSession.getInstance().getToken());
        tick(1);
        String renewed = UserSession.getInstance().getToken();
        assertNotEquals(first, renewed);
        assertTrue(TestApp.server.accessTokens.containsKey(renewed));
        // The scheduler's elapsed-second count is expected back at 0 after the refresh.
        assertEquals(0, TaskScheduler.getInstance().elapsedSeconds);
    }

    @Test
    public void refusedRefreshSendsTheUserBackToLogin() {
        MainActivity activity = loggedIn(2);
        ((PreferenceStore) UserSession.getInstance().store).putString(6, "revoked");
        // The refresh two seconds in is refused, leaving a relogin toast and no session.
        tick(2);
        assertEquals(activity.getString(R.string.relogin_please), ShadowToast.getTextOfLatestToast());
        assertFalse(SDK.getInstance().isLogin());
    }

    @Test
    public void requestsSucceedOnlyOnCodeOneAndReportFailuresReadably() throws Exception {
        MainActivity activity = loggedIn(3600);
        Result first = new Result();
        Result again = new Result();
        Result offline = new Result();
        // The nanoTime suffix gives each run a code the server has not seen, so the first
        // redemption can succeed.
        String code = "SPRING" + System.nanoTime();
        GiftCodeApi redeem = new GiftCodeApi(activity, code);
        redeem.listener = first;
        redeem.execute();
        TestApp.settle();
        GiftCodeApi redeemAgain = new GiftCodeApi(activity, code);
        redeemAgain.listener = again;
        redeemAgain.execute();
        TestApp.settle();
        GiftCodeApi unreachable = new GiftCodeApi(activity, "SUMMER");
        // Port 1 on localhost is expected to refuse the connection, which is reported as the
        // network error string.
        unreachable.baseUrl = "http://127.0.0.1:1/";
        unreachable.listener = offline;
        unreachable.execute();
        TestApp.settle();

        JSONObject reply = new JSONObject(first.success);
        // The success body is the server's JSON, with code 1 and the redeemed code echoed under
        // data.
        assertEquals(1, reply.getInt("code"));
        assertEquals(code, reply.getJSONObject("data").getString("gift_code"));
        assertNull(first.failure);
        // the server's failure code (once per account) arrives with an HTTP error and becomes text
        assertNull(again.success);
        assertEquals(activity.getString(R.string.error_gift_used), again.failure);
        assertNull(offline.success);
        assertEquals(activity.getString(R.string.error_network), offline.failure);
    }
}
