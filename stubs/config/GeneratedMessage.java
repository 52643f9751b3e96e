package config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the protocol-buffer runtime's generated message base (its dispatch form is not
 * served): keeps each message type's default instance.
 */
public abstract class GeneratedMessage<M extends GeneratedMessage<M, B>, B> {
    public static final Map<Class<?>, GeneratedMessage<?, ?>> defaultInstances = new ConcurrentHashMap<>();

    public static <T extends GeneratedMessage<T, ?>> void registerDefaultInstance(Class<T> type, T instance) {
        defaultInstances.put(type, instance);
    }

    public abstract Object dispatch(int methodId, Object firstArg, Object secondArg);
}
