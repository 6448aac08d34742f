package network;

import android.app.Activity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import vn.wf.hoithokhoinguyen.SDK;

/**
 * Holds the app's one Volley queue; every request to the game's server goes through it.
 */
public final class VolleyManager {
    public static volatile VolleyManager instance;
    public final RequestQueue requestQueue;

    public VolleyManager(Activity activity) {
        this.requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
    }

    public static VolleyManager getInstance() {
        return instance;
    }

    /**
     * Called once a token refresh has been answered and acted on: refresh requests still queued
     * (tagged SDK.API_TAG_REFRESH_TOKEN) are no longer needed and are cancelled.
     */
    public void afterRequest() {
        requestQueue.cancelAll(SDK.API_TAG_REFRESH_TOKEN);
    }
}
