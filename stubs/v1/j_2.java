package v1;

import android.content.Context;

/**
 * Stand-in for the Play billing library's holder of the purchases-updated receiver: e = the
 * context, f = the receiver.
 */
public class j_2 {
    public final Context e;
    public final k_2 f;

    public j_2(Context context, f_2 listener) {
        e = context;
        f = new k_2(this, listener);
    }
}
