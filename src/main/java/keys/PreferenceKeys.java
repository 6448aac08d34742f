package keys;

/**
 * Preference key names and the string joins the code uses.
 */
public final class PreferenceKeys {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static String concatText(String first, String second) {
        return first + second;
    }

    /** The number comes first and the text second; the result is text + number. */
    public static String concatNumber(int number, String text) {
        return text + number;
    }

    /** Name of the preference stored under a session key number. */
    public static String keyFor(int key) {
        switch (key) {
            case 2:
                return "USER_ID";
            case 3:
                return "USERNAME";
            case 5:
                return "ACCESS_TOKEN";
            case 6:
                return "REFRESH_TOKEN";
            case 7:
                return "EXPIRES_INT";
            case 8:
                return "PAY_ID_INT";
            case 9:
                return "EMAIL";
            default:
                return "KEY_" + key;
        }
    }
}
