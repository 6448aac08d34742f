package app.auth;

import android.app.Activity;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import crypto.HashUtil;
import errors.ErrorMessages;
import listeners.AuthResultListener;
import network.VolleyManager;
import session.UserSession;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import vn.wf.hoithokhoinguyen.R;
import vn.wf.hoithokhoinguyen.SDK;

/**
 * A request to the game's server: params are posted as a form to the base URL plus endpoint
 * through the app's Volley queue. The JSON reply ({"status", "code", "message", "data"}) reaches
 * onResponse on the main thread; a network or HTTP error without a JSON reply reaches the
 * listener's onFailure with a readable message.
 */
public abstract class BaseApi {
    public final Activity activity;
    public AuthResultListener listener = null;
    public String endpoint = "";
    public String baseUrl;
    // A token refresh: its request is tagged SDK.API_TAG_REFRESH_TOKEN (see VolleyManager.afterRequest).
    public boolean refreshPending = false;
    // Kept in insertion order: the signature is the hash of the values in this order.
    public JSONObject params = new JSONObject();

    public BaseApi(Activity activity) {
        this.activity = activity;
        this.baseUrl = activity.getString(R.string.base_url);
    }

    /** The values of params, joined in insertion order. */
    public static String concatenateValues(JSONObject params) {
        StringBuilder values = new StringBuilder();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            values.append(params.optString(keys.next()));
        }
        return values.toString();
    }

    /**
     * Params of the data-carrying requests: client id, the session's access token, the given
     * name/value pairs, then the signature over them.
     */
    final void putSigned(String... namesAndValues) {
        try {
            this.params.put("client_id", "CLIENT_ID_PLACEHOLDER");
            this.params.put("access_token", UserSession.getInstance().getToken());
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                this.params.put(namesAndValues[i], namesAndValues[i + 1]);
            }
            String signature = HashUtil.hash(concatenateValues(this.params) + "API_SECRET_PLACEHOLDER");
            this.params.put("signature", signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Success only on code 1, with the whole reply; any other code becomes ErrorMessages text. */
    public void onResponse(String url, JSONObject data) {
        try {
            int statusCode = data.getInt("code");
            if (statusCode == 1) {
                if (this.listener != null) {
                    this.listener.onSuccess(data.toString());
                }
            } else {
                String message = ErrorMessages.getMessage(activity, statusCode);
                Log.e(getClass().getSimpleName(), message);
                if (this.listener != null) {
                    this.listener.onFailure(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.listener != null) {
                this.listener.onFailure(e.getMessage());
            }
        }
    }

    public void execute() {
        final String url = baseUrl + endpoint;
        StringRequest request = new StringRequest(Request.Method.POST, url, reply -> {
            JSONObject json = parse(reply.getBytes(StandardCharsets.UTF_8));
            if (json != null) {
                onResponse(url, json);
            } else {
                fail(activity.getString(R.string.error_reply));
            }
        }, error -> {
            // An HTTP error that carries the server's JSON reply still goes to onResponse, so
            // the server's code becomes the message.
            NetworkResponse response = error.networkResponse;
            JSONObject json = response == null ? null : parse(response.data);
            if (json != null) {
                onResponse(url, json);
            } else if (response != null) {
                fail(activity.getString(R.string.error_http, response.statusCode));
            } else {
                fail(activity.getString(R.string.error_network));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> form = new LinkedHashMap<>();
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    form.put(key, params.optString(key));
                }
                return form;
            }
        };
        request.setShouldCache(false);
        if (refreshPending) {
            request.setTag(SDK.API_TAG_REFRESH_TOKEN);
        }
        VolleyManager.getInstance().requestQueue.add(request);
    }

    private static JSONObject parse(byte[] body) {
        try {
            return new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private void fail(String message) {
        Log.e(getClass().getSimpleName(), message);
        if (this.listener != null) {
            this.listener.onFailure(message);
        }
    }
}
