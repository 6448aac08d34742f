/*
 * Keeps one AuthCallback for the whole process. getInstance lazily creates the singleton with
 * double-checked locking on the volatile field. Other code sets the callback once and later reads
 * it to report login, logout, payment and server-role events.
 */
package vn.wf.hoithokhoinguyen;

import vn.wf.hoithokhoinguyen.models.LoginResult;

public class AccountManager {
    public static volatile AccountManager instance;
    /**
     * Stays null until setAuthListener is called.
     */
    public AuthCallback authCallback = null;

    public interface AuthCallback {
        void onLoginSuccess(LoginResult loginResult);

        void onLogoutSuccess();

        void onLoginFail(String error);

        void onPaymentCompleted(String message);

        void onPaymentFail(String message);

        void onPaymentInit(String message);

        void onServerRoleData(String data);
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public AuthCallback getAuthListener() {
        return authCallback;
    }

    public void setAuthListener(AuthCallback callback) {
        this.authCallback = callback;
    }
}
