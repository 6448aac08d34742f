/*
 * Reads the signed-in account's token, username and user id from shared preferences through a
 * PreferenceStore built on the given activity, with one session reachable through a static field.
 */
package session;

import android.app.Activity;

import keys.PreferenceKeys;
import prefs.PreferenceStore;

/**
 * The logged-in user's session. store and preferenceStore are the same object.
 */
public final class UserSession {
    /**
     * getInstance returns this as is, so callers see null until something assigns it; the
     * constructor does not set it.
     */
    public static volatile UserSession instance;
    public final PreferenceStore store;
    public final PreferenceStore preferenceStore;

    public UserSession(Activity activity) {
        this.store = new PreferenceStore(activity);
        this.preferenceStore = this.store;
    }

    public static UserSession getInstance() {
        return instance;
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getToken() {
        return store.preferences.getString(PreferenceKeys.keyFor(5), null);
    }

    public String getUsername() {
        return store.preferences.getString(PreferenceKeys.keyFor(3), null);
    }

    public String getUserId() {
        return store.preferences.getString(PreferenceKeys.keyFor(2), null);
    }
}
