package x3;

import p3.i_2;

/**
 * Stand-in for the ad SDK's interstitial load callback (not served here): b(ad) on a fill,
 * a(error) otherwise.
 */
public abstract class b_2 {
    public abstract void b(Object ad);

    public abstract void a(i_2 error);
}
