package billinglog;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Play billing library's logger and response-bundle reader.
 */
public class BillingLog {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    /** The bundle's RESPONSE_CODE; a missing bundle or code means an error (6). */
    public static int getResponseCode(Bundle bundle, String tag) {
        // A bundle without RESPONSE_CODE gives 6 here, whereas the library's helper treats a
        // missing code as OK (0).
        if (bundle == null || !bundle.containsKey("RESPONSE_CODE")) {
            warn(tag, "Unexpected null bundle or missing response code.");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE");
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
