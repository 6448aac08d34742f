/*
 * Checks what MainActivity sets up at launch: landscape orientation, full screen, the web view
 * loading the game page with mixed content never allowed, the LoginChannel bridge, and the SDK and
 * account singletons wired to the activity. It then checks back handling. When the web view has
 * history, a back press goes back inside the web view. When it has none, the back press finishes
 * the activity.
 */
package vn.wf.hoithokhoinguyen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.webkit.WebSettings;

import app.bridge.WebBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsTheGamePageWithTheBridgeAndTheSdk() {
        MainActivity activity = TestApp.launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(activity.findViewById(R.id.webView), activity.webView);
        assertEquals("https://webgame.example/vn/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        assertTrue(shadowOf(activity.webView).getJavascriptInterface("LoginChannel") instanceof WebBridge);
        assertTrue(AccountManager.getInstance().getAuthListener() instanceof AuthEventBridge);
        assertEquals(activity, SDK.getInstance().activity);
        assertNotNull(SDK.getInstance()._listener._plugin);
        assertNotNull(session.UserSession.getInstance());

        // With history available, exactly one goBack must happen and the activity must stay open.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // Once there is no history left, the same back press falls through to finishing the
        // activity.
        shadowOf(activity.webView).setCanGoBack(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
