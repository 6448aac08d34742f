/*
 * Checks username, password and email input against fixed patterns, picks Vietnamese or English
 * from the device locale, and turns the server's failure codes into string resources. Every method
 * is static and none keeps state.
 */
package errors;

import android.content.Context;

import java.util.Locale;
import java.util.regex.Pattern;

import vn.wf.hoithokhoinguyen.R;
import vn.wf.hoithokhoinguyen.entities.enums.LanguageType;

/**
 * Input rules and the readable text of the game server's failure codes.
 */
public final class ErrorMessages {
    /** Usernames: 6 to 24 letters, digits or underscores. */
    public static final Pattern PATTERN = Pattern.compile("^[A-Za-z0-9_]{6,24}$");
    public static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /** Passwords: 6 to 32 characters without spaces. */
    public static final Pattern passwordPattern = Pattern.compile("^\\S{6,32}$");

    public static boolean isValidUsername(String username) {
        // Null fails; "player_1" passes, and "abc" fails because it is under six characters.
        return username != null && PATTERN.matcher(username).matches();
    }

    public static boolean isValidPassword(String password) {
        // Null fails, and so does "my pass1" because of the space.
        return password != null && passwordPattern.matcher(password).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }

    public static LanguageType getLanguageType() {
        // Only the language code "vi" gives Vietnamese; every other locale gets English.
        return "vi".equals(Locale.getDefault().getLanguage()) ? LanguageType.VIETNAMESE : LanguageType.ENGLISH;
    }

    /** The text for a failure code of the game server's replies ("code" other than 1). */
    public static String getMessage(Context context, int code) {
        // Codes 2 to 11 each have their own text. Any other code, including 1 and negatives, falls
        // to error_unknown with the number filled in, e.g. 42.
        switch (code) {
            case 2:
                return context.getString(R.string.error_signature);
            case 3:
                return context.getString(R.string.error_bad_request);
            case 4:
                return context.getString(R.string.error_username_taken);
            case 5:
                return context.getString(R.string.error_wrong_login);
            case 6:
                return context.getString(R.string.error_session);
            case 7:
                return context.getString(R.string.error_refresh_token);
            case 8:
                return context.getString(R.string.error_unknown_email);
            case 9:
                return context.getString(R.string.error_gift_empty);
            case 10:
                return context.getString(R.string.error_gift_used);
            case 11:
                return context.getString(R.string.error_purchase_done);
            default:
                return context.getString(R.string.error_unknown, code);
        }
    }
}
