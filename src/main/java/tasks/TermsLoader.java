/*
 * Downloads the terms text on whatever thread runs it and posts the result to a TextView on the UI
 * thread. The address is the base_url string resource plus a fixed path, and the reply must be
 * JSON holding data.terms. Any failure shows the terms_load_failed string instead.
 */
package tasks;

import android.widget.TextView;

import auth.ui.RegisterDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import vn.wf.hoithokhoinguyen.R;

/**
 * Background task for the register dialog; kind 16 fetches the terms text from the game server
 * and shows it in the terms alert's message view.
 */
public final class TermsLoader implements Runnable {
    public final int kind;
    public final RegisterDialog dialog;
    public final TextView messageView;

    public TermsLoader(int kind, RegisterDialog dialog, TextView messageView) {
        this.kind = kind;
        this.dialog = dialog;
        this.messageView = messageView;
    }

    @Override
    public final void run() {
        // Only kind 16 does work; any other kind returns without touching the view.
        if (this.kind != 16) {
            return;
        }
        String text;
        try {
            URL url = new URL(dialog.activity.getString(R.string.base_url) + "api/v1/terms");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Ten-second limits mean a stalled server ends in the catch rather than holding the
            // thread indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                // Runs even when reading throws, before the catch picks the fallback text.
                connection.disconnect();
            }
            // A missing data object or terms key throws JSONException and also falls back.
            text = new JSONObject(body.toString(StandardCharsets.UTF_8.name())).getJSONObject("data").getString("terms");
        } catch (Exception e) {
            e.printStackTrace();
            text = dialog.activity.getString(R.string.terms_load_failed);
        }
        final String shown = text;
        // Views are only touched on the UI thread.
        messageView.post(() -> messageView.setText(shown));
    }
}
