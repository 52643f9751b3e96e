package logging;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger (not served here).
 */
public class AdLogger {
    public static void logException(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
