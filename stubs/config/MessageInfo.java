package config;

/**
 * Stand-in for the protocol-buffer runtime's raw message info: the default instance, the encoded
 * field layout and its objects.
 */
public class MessageInfo {
    public final Object defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageInfo(Object defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
