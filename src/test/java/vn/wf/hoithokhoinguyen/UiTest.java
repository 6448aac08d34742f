/*
 * Drives the account features through the real dialogs, which are opened by page actions and
 * answered by the local game server. A fresh app is launched before each test. account() seeds the
 * server's map directly, so no request is sent. The helpers type into dialog fields and click
 * buttons, and every click is followed by a settle so that server replies are handled before
 * assertions. The sent counter records queued Volley requests, which lets the validation tests
 * prove that rejected input never left the device. The default locale is saved and restored around
 * each test because one test switches it to Vietnamese.
 */
package vn.wf.hoithokhoinguyen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.InputType;
import android.text.Spanned;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bridge.WebBridge;
import auth.ui.ForgotPasswordDialog;
import auth.ui.LoginDialog;
import auth.ui.RegisterDialog;
import auth.ui.TermsLinkSpan;
import com.android.volley.RequestQueue;
import dialogs.AccountInfoDialog;
import errors.ErrorMessages;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import network.VolleyManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.GameServer;
import session.UserSession;
import vn.wf.hoithokhoinguyen.entities.enums.LanguageType;

/** Login, register, terms, forgot password, account and language jobs through the real dialogs. */
@RunWith(RobolectricTestRunner.class)
public class UiTest {
    /**
     * The tail of every successful login script, shared by the login, refresh and register tests.
     */
    private static final String LOGIN_RESULT = "\"action\":\"loginResult\",\"isSuccess\":true});";
    private static int seq;
    /**
     * JUnit builds a new instance for each test, so this holds the locale as it was before the
     * current test ran.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Counts only requests queued after this class attaches its listener in launch. Tests reset it
     * to zero just before the steps they want to measure.
     */
    private final AtomicInteger sent = new AtomicInteger();
    private MainActivity activity;

    @Before
    public void start() {
        launch();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private void launch() {
        activity = TestApp.launch();
        // Each launch resets VolleyManager, which gives a new queue. The listener is therefore
        // attached again every time the app is launched.
        VolleyManager.getInstance().requestQueue.addRequestEventListener((r, e) -> {
            if (e == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.incrementAndGet();
        });
    }

    private void page(String action) {
        ((WebBridge) shadowOf(activity.webView).getJavascriptInterface("LoginChannel"))
                .postMessage("{\"action\":\"" + action + "\"}");
        TestApp.settle();
    }

    /**
     * The target type is chosen by the caller's assignment. If the latest dialog is of another
     * class, the cast fails there with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T latest() {
        return (T) ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Clicks may start server requests, so the test waits for their replies here.
        TestApp.settle();
    }

    /**
     * Only sets the text. Nothing is sent until a button is tapped.
     */
    private static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return activity.getString(id);
    }

    /** An account the stand-in knows: name, password secret1, email name@mail.test. */
    private static String account() {
        GameServer.Account a = new GameServer.Account();
        // The name joins the counter with part of the nano clock. This keeps names distinct even
        // when the shared server already holds accounts made by earlier tests.
        a.username = "player" + (++seq) + "x" + System.nanoTime() % 100000;
        a.userId = "id-" + a.username;
        a.password = "secret1";
        a.email = a.username + "@mail.test";
        TestApp.server.accounts.put(a.username, a);
        return a.username;
    }

    /**
     * Without a stored session, the openLogin action is expected to show a LoginDialog, which then
     * becomes the latest dialog.
     */
    private LoginDialog openLogin() {
        page("openLogin");
        return latest();
    }

    private LoginDialog login(String name, String password) {
        LoginDialog d = openLogin();
        type(d, R.id.username, name);
        type(d, R.id.password, password);
        tap(d, R.id.btn_login);
        return d;
    }

    /**
     * The register dialog is reached through the login dialog's register button, just as a user
     * would reach it.
     */
    private RegisterDialog openRegister() {
        tap(openLogin(), R.id.btn_register);
        return latest();
    }

    private static void fill(RegisterDialog r, String name, String pass, String confirm, String email, boolean agree) {
        type(r, R.id.username, name);
        type(r, R.id.password, pass);
        type(r, R.id.password1, confirm);
        type(r, R.id.email, email);
        ((CheckBox) r.findViewById(R.id.checkBoxRegister)).setChecked(agree);
    }

    private ForgotPasswordDialog openForgot() {
        tap(openLogin(), R.id.btn_forgot_password);
        return latest();
    }

    /**
     * The first open shows the dialog. After a login and a relaunch, the same action refreshes the
     * stored session and sends a login result to the page instead.
     */
    @Test
    public void openLoginShowsTheDialogOrRefreshesTheStoredSession() {
        assertTrue(openLogin().isShowing());
        String name = account();
        login(name, "secret1");
        launch(); // the app starts again with the stored session
        page("openLogin");
        assertTrue(TestApp.lastScript(activity).contains("\"username\":\"" + name + "\""));
        assertTrue(TestApp.lastScript(activity).endsWith(LOGIN_RESULT));
    }

    @Test
    public void loginDialogFollowsTheConfigurationOnlyWhileShown() {
        LoginDialog d = openLogin();
        d.cancel();
        int form = d.formLayout.getOrientation();
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        // The orientation picked is opposite to the form's current layout. A horizontal form gets
        // portrait and a vertical form gets landscape, so any change the dialog makes would be
        // visible.
        turned.orientation = form == LinearLayout.HORIZONTAL
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        activity.getApplication().onConfigurationChanged(turned);
        // While the dialog is cancelled, a configuration change must leave the form as it was.
        assertEquals(form, d.formLayout.getOrientation());
        // Reopening must return the same dialog instance. That is why the second configuration
        // change can be checked on d.
        assertSame(d, openLogin());
        activity.getApplication().onConfigurationChanged(turned);
        // LinearLayout.HORIZONTAL is 0 and VERTICAL is 1, so 1 - form is the other layout. For
        // example, a form of 0 is expected to become 1.
        assertEquals(1 - form, d.formLayout.getOrientation());
    }

    @Test
    public void refusedRefreshShowsTheLoginDialog() {
        String name = account();
        login(name, "secret1");
        // Removing the entries through the values view deletes them from the map. The server
        // therefore refuses the refresh after the relaunch.
        TestApp.server.refreshTokens.values().removeIf(a -> a.username.equals(name));
        launch();
        page("openLogin");
        assertEquals(text(R.string.error_refresh_token), ShadowToast.getTextOfLatestToast());
        assertTrue(latest() instanceof LoginDialog && latest().isShowing());
    }

    @Test
    public void loginWithNameAndPasswordSendsLoginResultToThePage() {
        String name = account();
        LoginDialog d = login(name, "secret1");
        assertFalse(d.isShowing());
        // The expected script is built from the seeded userId (id- plus the name) and the token
        // that the session now holds.
        assertEquals("FlutterBridge.onFlutterMessage({\"username\":\"" + name + "\",\"userID\":\"id-" + name
                + "\",\"token\":\"" + UserSession.getInstance().getToken() + "\"," + LOGIN_RESULT, TestApp.lastScript(activity));
    }

    @Test
    public void quickLoginSendsLoginResultToThePage() {
        LoginDialog d = openLogin();
        // The quick login button needs no typed input. The server answers with an account whose
        // name starts with device.
        tap(d, R.id.btn_google);
        assertFalse(d.isShowing());
        assertTrue(TestApp.lastScript(activity).startsWith("FlutterBridge.onFlutterMessage({\"username\":\"device"));
        assertTrue(TestApp.lastScript(activity).endsWith(LOGIN_RESULT));
    }

    @Test
    public void loginRejectsEmptyOrInvalidNameWithoutRequest() {
        LoginDialog d = openLogin();
        sent.set(0);
        // The rows are an empty name, an empty password, and a name containing a space. Each must
        // give the same toast without sending anything.
        for (String[] input : new String[][] {{"", "secret1"}, {"player01", ""}, {"a b", "secret1"}}) {
            type(d, R.id.username, input[0]);
            type(d, R.id.password, input[1]);
            tap(d, R.id.btn_login);
            assertEquals(text(R.string.invalid_input), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, sent.get());
        assertTrue(d.isShowing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndFailsLogin() {
        List<String> fails = new ArrayList<>();
        // A dynamic proxy stands in for AuthCallback. It records only the first argument of
        // onLoginFail and ignores every other callback.
        AccountManager.getInstance().setAuthListener((AccountManager.AuthCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {AccountManager.AuthCallback.class}, (p, m, args) -> {
                    if (m.getName().equals("onLoginFail")) fails.add((String) args[0]);
                    return null;
                }));
        LoginDialog d = login(account(), "wrong-pass");
        assertEquals(text(R.string.error_wrong_login), ShadowToast.getTextOfLatestToast());
        // Comparing against a one-element list proves that onLoginFail fired exactly once, and
        // with the same text as the toast.
        assertEquals(List.of(text(R.string.error_wrong_login)), fails);
        assertTrue(d.isShowing());
        assertFalse(SDK.getInstance().isLogin());
    }

    @Test
    public void passwordTogglesFlipInputTypeAndIcon() {
        LoginDialog d = openLogin();
        // These are the two input types the toggle switches between: a visible password and a
        // masked password.
        int shown = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        type(d, R.id.password, "secret1");
        tap(d, R.id.toggle_password_visibility);
        assertEquals(shown, d.passwordInput.getInputType());
        // Seven is the length of secret1, so the cursor must sit at the end of the text after the
        // toggle.
        assertEquals(7, d.passwordInput.getSelectionEnd());
        assertEquals(R.drawable.ic_password_shown, icon(d.passwordToggle));
        tap(d, R.id.toggle_password_visibility);
        assertEquals(hidden, d.passwordInput.getInputType());
        assertEquals(R.drawable.ic_password_hidden, icon(d.passwordToggle));

        RegisterDialog r = openRegister();
        tap(r, R.id.toggle_password_visibility2);
        assertEquals(shown, r.confirmInput.getInputType());
        assertEquals(R.drawable.ic_password_shown, icon(r.confirmToggle));
        // The register dialog's two toggles are independent. Toggling the confirm field must not
        // make the password field visible.
        assertFalse(r.passwordVisible);
        tap(r, R.id.toggle_password_visibility);
        assertEquals(shown, r.passwordInput.getInputType());
        tap(r, R.id.toggle_password_visibility2);
        assertEquals(hidden, r.confirmInput.getInputType());
        assertEquals(R.drawable.ic_password_hidden, icon(r.confirmToggle));
    }

    private static int icon(ImageView view) {
        // Returns the resource id the view's drawable was created from, which identifies the icon
        // shown.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void registerCreatesTheAccountAndSendsLoginResult() {
        RegisterDialog r = openRegister();
        // A fresh name, so the server has no account by this name yet.
        String name = "newbie" + System.nanoTime() % 1000000;
        fill(r, name, "secret1", "secret1", name + "@mail.test", true);
        tap(r, R.id.btn_confirm_register);
        assertFalse(r.isShowing());
        assertTrue(TestApp.server.accounts.containsKey(name));
        assertTrue(TestApp.lastScript(activity).contains("\"username\":\"" + name + "\""));
        assertTrue(TestApp.lastScript(activity).endsWith(LOGIN_RESULT));
    }

    @Test
    public void registerRulesInTheirOrderInBothLanguages() {
        RegisterDialog r = openRegister();
        String taken = account();
        // Each row passes every rule listed above it and breaks only its own rule. The message
        // checked for each row therefore also proves the order in which the rules are checked. For
        // example, the terms row comes before the email row.
        Object[][] rules = { // name, password, confirm, email, agreed, English message, Vietnamese message
            {"", "secret1", "secret1", "a@b.co", true, R.string.invalid_input, R.string.register_empty_vi},
            {"a b", "secret1", "secret1", "a@b.co", true, R.string.register_invalid_username, R.string.register_invalid_username_vi},
            {"player01", "abc", "abc", "a@b.co", true, R.string.register_invalid_password, R.string.register_invalid_password_vi},
            {"player01", "secret1", "secret2", "a@b.co", true, R.string.register_password_mismatch, R.string.register_password_mismatch_vi},
            {"player01", "player01x", "player01x", "a@b.co", true, R.string.register_password_has_username, R.string.register_password_has_username_vi},
            {"player01", "secret1", "secret1", "a@b.co", false, R.string.accept_terms, R.string.accept_terms},
            {"player01", "secret1", "secret1", "a@b", true, R.string.invalid_email, R.string.register_invalid_email_vi},
        };
        sent.set(0);
        // The loop variable doubles as the column index. Column 5 holds the English message,
        // checked on the first pass, and column 6 the Vietnamese one, checked after the default
        // locale has been switched.
        for (int language = 5; language <= 6; language++) {
            for (Object[] rule : rules) {
                fill(r, (String) rule[0], (String) rule[1], (String) rule[2], (String) rule[3], (Boolean) rule[4]);
                tap(r, R.id.btn_confirm_register);
                assertEquals(text((Integer) rule[language]), ShadowToast.getTextOfLatestToast());
            }
            // Only the default locale changes here. The dialog is expected to pick the Vietnamese
            // messages on the second pass.
            Locale.setDefault(new Locale("vi"));
        }
        // None of the fourteen rejected attempts may have queued a request.
        assertEquals(0, sent.get());
        // A name that already exists passes all the local rules, so only the server's refusal can
        // produce this toast.
        fill(r, taken, "secret1", "secret1", "a@b.co", true);
        tap(r, R.id.btn_confirm_register);
        assertEquals(text(R.string.error_username_taken), ShadowToast.getTextOfLatestToast());
        assertTrue(r.isShowing());
    }

    @Test
    public void termsLinkShowsTheServersTerms() {
        RegisterDialog r = openRegister();
        TextView link = r.findViewById(R.id.termLink);
        ((Spanned) link.getText()).getSpans(0, link.length(), TermsLinkSpan.class)[0].onClick(link);
        TextView message = latest().findViewById(android.R.id.message);
        // The terms dialog shows Loading... until the server's text arrives. The loop settles up
        // to 50 times while waiting for it.
        for (int i = 0; i < 50 && message.getText().toString().equals("Loading..."); i++) {
            TestApp.settle();
        }
        assertEquals(TestApp.server.terms, message.getText().toString());
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() {
        String name = account();
        ForgotPasswordDialog f = openForgot();
        f.emailInput.setText(name + "@mail.test");
        f.passwordInput.setText("newpass1");
        tap(f, R.id.btn_send);
        assertEquals("password changed", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", TestApp.server.accounts.get(name).password);
        // The send button must be enabled again once the server has answered.
        assertTrue(f.sendButton.isEnabled());
    }

    @Test
    public void forgotPasswordRulesInTheirOrder() {
        ForgotPasswordDialog f = openForgot();
        // The three rows are an empty email, an address without a valid form, and a valid address
        // with a short password. Each must be rejected locally with the listed message.
        Object[][] rules = {{"", "newpass1", R.string.invalid_input}, {"not-an-email", "x", R.string.invalid_input},
            {"a@b.co", "x", R.string.invalid_email}};
        sent.set(0);
        for (Object[] rule : rules) {
            f.emailInput.setText((String) rule[0]);
            f.passwordInput.setText((String) rule[1]);
            tap(f, R.id.btn_send);
            assertEquals(text((Integer) rule[2]), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, sent.get());
        // A well-formed address that the server does not know reaches the server and gets its
        // error message back.
        f.emailInput.setText("nobody@mail.test");
        f.passwordInput.setText("newpass1");
        tap(f, R.id.btn_send);
        assertEquals(text(R.string.error_unknown_email), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doLogoutShowsTheAccountAndItsLogoutClearsTheSession() {
        String name = account();
        login(name, "secret1");
        page("doLogout");
        AccountInfoDialog info = latest();
        assertTrue(info.accountText.getText().toString().contains(name));
        tap(info, R.id.btn_logout);
        assertFalse(info.isShowing());
        assertFalse(SDK.getInstance().isLogin());
        // Logging out must reload the page exactly once, after closing the dialog and clearing the
        // session.
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void loginStateFollowsTheStoredToken() {
        assertFalse(SDK.getInstance().isLogin());
        login(account(), "secret1");
        assertTrue(SDK.getInstance().isLogin());
        SDK.getInstance().logout();
        assertFalse(SDK.getInstance().isLogin());
        // Logging out clears the stored username as well as the login state.
        assertEquals(null, UserSession.getInstance().getUsername());
    }

    @Test
    public void languageSwitchAndWebLogin() {
        SDK.getInstance().setLanguage(LanguageType.VIETNAMESE);
        // Switching the language must change both the activity's resource locale and the language
        // used by ErrorMessages.
        assertEquals("vi", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(LanguageType.VIETNAMESE, ErrorMessages.getLanguageType());

        login(account(), "secret1");
        SDK.getInstance().fastLoginWeb();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https", intent.getData().getScheme());
        // The web login opens an https page in a viewer and passes the current session token as
        // the access_token parameter.
        assertEquals(UserSession.getInstance().getToken(), intent.getData().getQueryParameter("access_token"));
    }
}
