package v1;

/**
 * Stand-in for the Play billing library's client type.
 */
public abstract class c_2 {
}
