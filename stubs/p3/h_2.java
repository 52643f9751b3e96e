package p3;

/**
 * Stand-in for the ad SDK's full-screen content callback (not served here); a() reports that the
 * ad was dismissed.
 */
public abstract class h_2 {
    public void a() {
    }
}
