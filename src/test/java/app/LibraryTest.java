/*
 * Robolectric tests for pieces of the library: account callbacks forwarded to Unity as messages,
 * swipe-to-dismiss dragging with clamping, fading and settling, the mapping between Priority and
 * integers, and display sizes read from a theme at a fixed density.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import app.bridge.UnityAuthCallback;
import app.swipe.SwipeDismissCallback;
import com.google.android.datatransport.Priority;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.unity3d.player.UnityPlayer;
import display.DisplayMetricsConfig;
import draghelper.DragHelper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import priority.PriorityMapping;
import vn.wf.hoithokhoinguyen.AccountManager;
import vn.wf.hoithokhoinguyen.models.LoginResult;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Test
    public void eventsReachUnity() throws Exception {
        // The list is static and collects across tests, so it is cleared for indexes 0 and 1 to be
        // this test's messages.
        UnityPlayer.sentMessages.clear();
        AccountManager.getInstance().setAuthListener(new UnityAuthCallback("Bridge"));
        AccountManager.AuthCallback cb = AccountManager.getInstance().getAuthListener();
        cb.onLoginSuccess(new LoginResult("alice", "tok1", "42"));
        cb.onPaymentFail(null);
        // Each message is an array of receiving object, method name and payload; the login payload
        // is LoginResult's JSON text.
        String[] login = UnityPlayer.sentMessages.get(0);
        assertEquals("Bridge", login[0]);
        assertEquals("OnLoginSuccess", login[1]);
        JSONObject json = new JSONObject(login[2]);
        assertEquals("alice", json.getString("username"));
        assertEquals("42", json.getString("userID"));
        assertEquals("tok1", json.getString("token"));
        // A null failure message reaches Unity as an empty string.
        assertArrayEquals(new String[]{"Bridge", "OnPaymentFail", ""}, UnityPlayer.sentMessages.get(1));
    }

    @Test
    public void swipeClampsFadesAndSettles() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View view = new View(activity);
        parent.addView(view, new FrameLayout.LayoutParams(200, 50));
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeDismissBehavior behavior = new SwipeDismissBehavior();
        // With direction 0 the asserts below expect left to stay between 0 and the view's
        // 200-pixel width, and top to stay fixed.
        behavior.swipeDirection = 0;
        behavior.alphaStartSwipeDistance = 0.1f;
        behavior.alphaEndSwipeDistance = 0.6f;
        SwipeDismissCallback callback = new SwipeDismissCallback(behavior);
        DragHelper helper = behavior.viewDragHelper = new DragHelper(callback);
        List<View> dismissed = new ArrayList<>();
        behavior.listener = dismissed::add;

        // Pointer 3 captures the view; the callback then refuses pointer 4 for the same view.
        assertTrue(helper.tryCaptureViewForDrag(view, 3));
        assertFalse(callback.tryCaptureView(view, 4));
        helper.dragTo(-50, 30);
        assertEquals(0, view.getLeft());
        assertEquals(0, view.getTop());
        helper.dragTo(400, 0);
        assertEquals(200, view.getLeft());
        helper.dragTo(70, 0);
        // Fading runs from 0.1 x 200 = 20 to 0.6 x 200 = 120 pixels, so at 70 the fraction is (70
        // - 20) / 100 = 0.5 and alpha is 0.5.
        assertEquals(0.5f, view.getAlpha(), 1e-4f);
        // under half a width, no fling: back to the start, over several frames
        assertEquals(70, release(helper, view, 0f));
        assertEquals(0, view.getLeft());
        assertTrue(dismissed.isEmpty());
        // half a width: dismissed toward the side it moved to, and reported once settled
        helper.tryCaptureViewForDrag(view, 3);
        helper.dragTo(100, 0);
        release(helper, view, 0f);
        assertEquals(200, view.getLeft());
        assertEquals(0f, view.getAlpha(), 0f);
        assertEquals(List.of(view), dismissed);
        // direction 1 dismisses a leftward fling one width to the left
        behavior.swipeDirection = 1;
        helper.tryCaptureViewForDrag(view, 3);
        // The view starts this release at 200 from the last dismissal and ends one width left, at
        // 0, with a second listener call counted below.
        release(helper, view, -500f);
        assertEquals(0, view.getLeft());
        // direction 0 ignores a leftward fling
        behavior.swipeDirection = 0;
        helper.tryCaptureViewForDrag(view, 3);
        helper.dragTo(150, 0);
        // From 150, past half the width, the leftward fling still brings the view back to 0 with
        // no new dismissal.
        release(helper, view, -500f);
        assertEquals(0, view.getLeft());
        assertEquals(2, dismissed.size());
        // dragged a whole width: already where it settles, reported at once
        helper.tryCaptureViewForDrag(view, 3);
        helper.dragTo(400, 0);
        // No frames run here: at 200 the view already sits where it would settle, so the report
        // comes during release itself.
        helper.releaseCapturedView(0f, 0f);
        assertEquals(3, dismissed.size());
    }

    /**
     * Returns the left edge right after release, before a second of main-looper frames, so callers
     * can check the view did not jump to its end at once.
     */
    private static int release(DragHelper helper, View view, float xvel) {
        helper.releaseCapturedView(xvel, 0f);
        int leftBeforeFrames = view.getLeft();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return leftBeforeFrames;
    }

    @Test
    public void priorityMapping() {
        // Conversion works both ways; an int with no Priority throws IllegalArgumentException
        // naming the value.
        assertEquals(2, PriorityMapping.priorityToValue(Priority.HIGHEST));
        assertEquals(Priority.VERY_LOW, PriorityMapping.priorityFromValue(1));
        try {
            PriorityMapping.priorityFromValue(5);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Unknown Priority for value 5", e.getMessage());
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void displayValuesFromTheme() {
        // xhdpi gives density 2, so the style's 12, 8 and 24 dp come back as 24, 16 and 48 pixels.
        Context app = RuntimeEnvironment.getApplication();
        // style DisplayMetricsTest: enabled true, paddingStart 12dp, paddingEnd 8dp, iconSize 24dp
        int style = app.getResources().getIdentifier("DisplayMetricsTest", "style", app.getPackageName());
        assertNotEquals("style DisplayMetricsTest missing", 0, style);
        DisplayMetricsConfig config = new DisplayMetricsConfig(new ContextThemeWrapper(app, style));
        assertTrue(config.enabled);
        assertEquals(24, config.paddingStart);
        assertEquals(16, config.paddingEnd);
        assertEquals(48, config.iconSize);
        assertEquals(2f, config.density, 0f);
        // Without the test style, the fields fall back to disabled and zero size.
        DisplayMetricsConfig plain = new DisplayMetricsConfig(app);
        assertFalse(plain.enabled);
        assertEquals(0, plain.iconSize);
    }
}
