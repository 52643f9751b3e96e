package t3;

/**
 * Stand-in for the ad SDK's initialisation status (not served here).
 */
public class b_2 {
}
