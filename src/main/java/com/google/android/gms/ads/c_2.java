package com.google.android.gms.ads;

import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.concurrent.GuardedBy;

import config.LifecycleCallbacksProxy;
import config.RemoteVideoController;
import logging.AdLogger;

/**
 * Keeps the video lifecycle callbacks and hands them to the attached video controller.
 */
public final class c_2 {
    @GuardedBy("lock")
    public RemoteVideoController b;
    @GuardedBy("lock")
    public a_2 c;
    public final Object a = new Object();

    public void a(
            @RecentlyNonNull a_2 callbacks) {
        // Storing the callbacks and forwarding them share one lock, so a controller attached at
        // the same time by b() sees either no callbacks or these ones.
        synchronized (a) {
            c = callbacks;
            if (b != null) {
                try {
                    b.setLifecycleCallbacks(new LifecycleCallbacksProxy(callbacks));
                } catch (RemoteException e) {
                    // A failed remote call is only logged; the callbacks stay stored in c.
                    AdLogger.logException("Unable to call setVideoLifecycleCallbacks on video controller.",
                            e);
                }
            }
        }
    }

    public final void b(RemoteVideoController controller) {
        synchronized (a) {
            b = controller;
            // Callbacks set before a controller was attached are passed on now.
            if (c != null) {
                // The lock is reentrant, so calling a() while holding it does not block.
                a(c);
            }
        }
    }

    /**
     * Video lifecycle callbacks; every method does nothing unless overridden.
     */
    public static abstract class a_2 {
        public void a() {

        }

        public void b() {

        }

        public void c() {

        }
    }
}
