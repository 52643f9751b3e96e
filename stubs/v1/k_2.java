package v1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for the Play billing library's purchases-updated receiver: b = registered, c = its
 * holder. It hands the broadcast's response code to the listener, with no purchases.
 */
public class k_2 extends BroadcastReceiver {
    public boolean b;
    public final j_2 c;
    public final f_2 listener;

    public k_2(j_2 holder, f_2 listener) {
        c = holder;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BillingResult.Builder builder = BillingResult.a();
        builder.a = billinglog.BillingLog.getResponseCode(intent.getExtras(), "BillingBroadcastManager");
        // Purchases are always null here; the library parses them from the broadcast's extras.
        listener.v(builder.a(), null);
    }
}
