package p3;

/**
 * Stand-in for the ad SDK's load error (not served here).
 */
public class i_2 {
    public final int code;
    public final String message;

    public i_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
