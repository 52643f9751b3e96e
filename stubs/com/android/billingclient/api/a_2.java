package com.android.billingclient.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import billing.BillingClientStateListener;
import billing.SkuDetailsResponseListener;
import v1.c_2;
import v1.j_2;

/**
 * Stand-in for the Play billing library's client. No Play Store exists here, so it is ready only
 * once a test binds a billing service for it, and even then the store answers unpaid:
 * BILLING_UNAVAILABLE, with no SKU details and no buy intent.
 * a = connection state (0 disconnected, 1 connecting, 2 connected, 3 closed).
 */
public class a_2 extends c_2 {
    public int a;
    public final String b = "3.0.3";
    public final j_2 d;
    public final Context e;
    public a_3 g;
    public boolean h;
    public boolean i;
    public boolean j;
    public boolean k;
    public final boolean n;
    public final ResultReceiver p = new ResultReceiver(new Handler(Looper.getMainLooper()));
    public final v1.f_2 listener;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public a_2(boolean enablePendingPurchases, Context context, v1.f_2 listener) {
        n = enablePendingPurchases;
        e = context.getApplicationContext();
        this.listener = listener;
        d = new j_2(e, listener);
    }

    /** Whether the client is connected. */
    public boolean a() {
        return a == 2;
    }

    /** Hands a result with no purchases to the purchases listener. */
    public void b(BillingResult result) {
        listener.v(result, null);
    }

    /** Runs the task off the main thread; onTimeout runs if it has not ended after timeout ms. */
    public Future<?> c(Callable<?> task, long timeout, final Runnable onTimeout) {
        final Future<?> future = executor.submit(task);
        if (onTimeout != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!future.isDone()) {
                        future.cancel(true);
                        onTimeout.run();
                    }
                }
            }, timeout);
        }
        return future;
    }

    /** The result for a call that needs the service while it is not connected. */
    public BillingResult e() {
        return f_2.k;
    }

    public void querySkuDetailsAsync(String skuType, List<String> skuList, SkuDetailsResponseListener responseListener) {
        // Answers before returning, with an empty list, whatever the skuType and skuList; the
        // library's client sends the query to the store service in the background and reports the
        // result later.
        responseListener.onSkuDetailsResponse(a() ? f_2.c : f_2.k, new ArrayList<SkuDetails>());
    }

    /** The billing service connection: binding it connects the client and reports OK. */
    public class a_3 implements ServiceConnection {
        public final BillingClientStateListener stateListener;

        public a_3(BillingClientStateListener stateListener, Object unused) {
            this.stateListener = stateListener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            a = 2;
            stateListener.a(f_2.j);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only resets the state and never tells the listener, unlike the library, which
            // reports the disconnect to the setup listener.
            a = 0;
        }
    }
}
