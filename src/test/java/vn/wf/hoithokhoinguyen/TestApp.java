package vn.wf.hoithokhoinguyen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;

import java.util.concurrent.atomic.AtomicInteger;

import network.TaskScheduler;
import network.VolleyManager;
import org.robolectric.Robolectric;
import server.GameServer;
import session.UserSession;

/** Starts the app as its host does, with the game-server stand-in on this machine. */
public final class TestApp {
    public static GameServer server;
    static final AtomicInteger outstanding = new AtomicInteger();

    public static MainActivity launch() {
        if (server == null) {
            server = GameServer.start(8089);
        }
        return open();
    }

    /** Launches MainActivity with fresh app singletons, as a new process of the app would. */
    public static MainActivity open() {
        SDK.instance = null;
        AccountManager.instance = null;
        UserSession.instance = null;
        VolleyManager.instance = null;
        TaskScheduler.instance = null;
        outstanding.set(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        VolleyManager.getInstance().requestQueue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                outstanding.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                outstanding.decrementAndGet();
            }
        });
        return activity;
    }

    /**
     * Runs the main looper until no request is outstanding and nothing has been left to run for a
     * while (work from background threads reaches it too).
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 15 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = outstanding.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String lastScript(MainActivity activity) {
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }
}
