package logging;

import android.util.Log;

public final class LogHelper {
    /** Logs label and message as one error line under tag. */
    public static void log(String label, String message, String tag) {
        Log.e(tag, label + message);
    }
}
