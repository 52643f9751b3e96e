package p3;

import android.content.Context;

import t3.b_2;
import t3.c_2;

/**
 * Stand-in for the ad SDK's entry point (not served here): initialisation completes at once.
 */
public class k_2 {
    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
