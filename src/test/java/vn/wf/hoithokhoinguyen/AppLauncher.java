/*
 * Drives the app from a script on the host: after launching MainActivity it turns each script line
 * into a page message, tap, text entry, Back press, reflective SDK call or clock advance, lets
 * pending work settle, then prints what changed. The fields remember the last printed page script,
 * toast count, dialog text, log count, stored token and locale, so each report shows only
 * differences.
 */
package vn.wf.hoithokhoinguyen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import session.UserSession;

/**
 * The host's part of a start: launches MainActivity, then performs the lines of the file named by
 * -Dsteps in order and prints what a user would see. Lines: page JSON | tap VIEW_ID |
 * type VIEW_ID TEXT | back | sdk METHOD ARGS... | wait SECONDS (the app's clock moves on); blank lines
 * and # comments are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public final class AppLauncher {
    MainActivity activity;
    String script;
    int toasts;
    int logs;
    Locale locale;
    String token;
    /**
     * Empty at start, so a first report with no dialog prints nothing about dialogs.
     */
    String screen = "";

    @Test
    public void run() throws Exception {
        // The device's own id, which a device has and the host here does not set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "5f2a1c7e9b3d4a60");
        activity = TestApp.open();
        System.out.println("started " + activity.getLocalClassName() + ", page " + activity.webView.getUrl());
        report();
        // Without -Dsteps the run only launches and reports once.
        String steps = System.getProperty("steps");
        List<String> lines = steps == null ? List.of() : Files.readAllLines(Paths.get(steps));
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The first word is the verb and everything after the first space is passed whole, so
            // typed text and page JSON may contain spaces.
            step(line.split(" ", 2)[0], line.contains(" ") ? line.split(" ", 2)[1] : "");
            TestApp.settle();
            report();
        }
    }

    void step(String verb, String rest) throws Exception {
        // Looked up on every step, as is the topmost showing dialog, which becomes the root for
        // finding views and receives Back.
        Object bridge = shadowOf(activity.webView).getJavascriptInterface("LoginChannel");
        Dialog showing = showingDialog();
        View root = showing != null ? showing.getWindow().getDecorView() : activity.getWindow().getDecorView();
        switch (verb) {
            case "page":
                // Called by reflection, so the step works with whatever class the bridge has, as
                // long as it has postMessage(String).
                bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, rest);
                return;
            case "tap": {
                View view = find(root, rest);
                // Text holding clickable spans gets its first span clicked, as a user tapping a
                // link would; any other view gets performClick.
                ClickableSpan[] spans = view instanceof TextView && ((TextView) view).getText() instanceof Spanned
                        ? ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).getText().length(), ClickableSpan.class)
                        : new ClickableSpan[0];
                if (spans.length > 0) {
                    spans[0].onClick(view);
                } else {
                    view.performClick();
                }
                return;
            }
            case "type": {
                String[] parts = rest.split(" ", 2);
                ((TextView) find(root, parts[0])).setText(parts.length > 1 ? parts[1] : "");
                return;
            }
            case "back":
                // Back goes to the showing dialog first; only without one does the activity's
                // dispatcher receive it.
                if (showing != null) {
                    showing.onBackPressed();
                } else {
                    activity.getOnBackPressedDispatcher().onBackPressed();
                }
                return;
            case "sdk":
                sdk(rest.split(" "));
                return;
            case "wait":
                // Advances the main looper's clock, running timers due in that span; a non-numeric
                // argument throws NumberFormatException.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(rest)));
                return;
            default:
                System.out.println("unknown step " + verb);
        }
    }

    /**
     * Calls the first public SDK method, in getMethods order, whose name and parameter count
     * match, so "sdk NAME A B" needs a NAME taking two parameters. Enum parameters take the word
     * as a constant name through Enum.valueOf; every other parameter gets the word as a String, so
     * a method taking another type fails in invoke.
     */
    void sdk(String[] words) throws Exception {
        for (Method method : SDK.class.getMethods()) {
            if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) {
                    Class type = method.getParameterTypes()[i];
                    args[i] = type.isEnum() ? Enum.valueOf(type, words[i + 1]) : words[i + 1];
                }
                Object result = method.invoke(SDK.getInstance(), args);
                // Only non-void results are printed, through their toString.
                if (method.getReturnType() != void.class) {
                    System.out.println("  returns " + result);
                }
                return;
            }
        }
        System.out.println("  no SDK method " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    View find(View root, String name) {
        // The app's own id is tried first, then the platform's id of the same name; getIdentifier
        // gives 0 when a package lacks it.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = root.findViewById(id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android"));
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " on the screen");
        }
        return view;
    }

    /**
     * Robolectric's list keeps dialogs after they close, so it is searched from the newest for one
     * still showing.
     */
    Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    void report() {
        String last = TestApp.lastScript(activity);
        // Printed only when the last script sent to the page differs from the one last reported.
        if (last != null && !last.equals(script)) {
            System.out.println("  page received: " + last);
        }
        script = last;
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        toasts = ShadowToast.shownToastCount();
        Dialog showing = showingDialog();
        StringBuilder now = new StringBuilder();
        if (showing != null) {
            now.append("  dialog ").append(showing.getClass().getSimpleName()).append(":\n");
            print(showing.getWindow().getDecorView(), now);
        }
        if (!now.toString().equals(screen)) {
            System.out.print(now.length() > 0 ? now : "  no dialog\n");
        }
        screen = now.toString();
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        // Starts after the entries already reported; Math.min keeps subList valid if the log list
        // became shorter.
        for (ShadowLog.LogItem item : items.subList(Math.min(logs, items.size()), items.size())) {
            if (item.tag.startsWith("SDK")) {
                System.out.println("  log " + item.tag + ": " + item.msg);
            }
        }
        logs = items.size();
        String stored = UserSession.getInstance().getToken();
        // The null-aware comparison prints once when a session appears, changes or is cleared.
        if (stored != null ? !stored.equals(token) : token != null) {
            System.out.println("  stored session: " + (stored != null ? "access token " + stored : "none"));
        }
        token = stored;
        Locale current = activity.getResources().getConfiguration().getLocales().get(0);
        if (!current.equals(locale)) {
            System.out.println("  app locale: " + current);
        }
        locale = current;
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so every started activity is
        // printed once.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("  started activity: " + intent.getAction() + " " + intent.getDataString()
                    + (intent.getComponent() != null ? " " + intent.getComponent().getClassName() : ""));
        }
    }

    void print(View view, StringBuilder out) {
        // Hidden or gone views are left out together with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            String name = "text";
            try {
                // getResourceEntryName throws for a view without a resource id, which keeps the
                // name "text".
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException noName) {
                // a view without a resource id
            }
            // An empty EditText shows its hint, marked (hint); check boxes and other compound
            // buttons get [x] or [ ] in front.
            String shown = text.getText().length() == 0 && view instanceof EditText ? "(hint) " + text.getHint() : text.getText().toString();
            if (view instanceof CompoundButton) {
                shown = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + shown;
            }
            out.append("    ").append(name).append(": ").append(shown)
                    .append(text.getError() != null ? "  error: " + text.getError() : "").append("\n");
        }
    }
}
