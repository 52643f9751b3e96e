package config;

import com.google.android.gms.ads.c_2;

/**
 * Stand-in for the ad SDK's binder proxy (not served here) that carries the video lifecycle
 * callbacks to the remote controller.
 */
public class LifecycleCallbacksProxy {
    public final c_2.a_2 callbacks;

    public LifecycleCallbacksProxy(c_2.a_2 callbacks) {
        this.callbacks = callbacks;
    }
}
