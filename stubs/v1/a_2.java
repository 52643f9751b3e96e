package v1;

/**
 * Stand-in for the Play billing library's acknowledge parameters: a = the purchase token.
 */
public class a_2 {
    public String a;

    public a_2(Object unused) {
    }
}
