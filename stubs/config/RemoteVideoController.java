package config;

import android.os.RemoteException;

/**
 * Stand-in for the ad SDK's remote video controller (not served here); the SDK hands one in.
 */
public interface RemoteVideoController {
    void setLifecycleCallbacks(LifecycleCallbacksProxy callbacks) throws RemoteException;
}
