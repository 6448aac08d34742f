package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import keys.PreferenceKeys;

/**
 * The session's preferences. editor is the pending editor, or null when none is open.
 */
public final class PreferenceStore {
    public final SharedPreferences preferences;
    public SharedPreferences.Editor editor = null;

    public PreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public void putString(int key, String value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putString(PreferenceKeys.keyFor(key), value);
        editor.commit();
        editor = null;
    }
}
