/*
 * Holds cache settings: schedule, eviction and limits sub-configs, a bit field and a page cap
 * defaulting to 1000. A static block registers one shared default instance, and dispatch answers
 * requests by numeric id.
 */
package config;

public final class CacheSettings extends GeneratedMessage<CacheSettings, Builder> implements MessageOrBuilder {
    private static final CacheSettings defaultInstance = new CacheSettings();
    private ScheduleConfig schedule;
    private int bitField0__ = 0;
    private int maxPages_ = 1000;
    private EvictionConfig eviction;
    private LimitsConfig limits;

    static {
        GeneratedMessage.registerDefaultInstance(CacheSettings.class, defaultInstance);
    }

    @Override
    public final Object dispatch(int methodId, Object firstArg, Object secondArg) {
        // Subtracting one shifts the ids: id 1 returns byte 1, id 3 the schema, and ids 4, 5 and 6
        // return a new message, a builder and the default. Id 2 and unknown ids return null.
        switch (methodId - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                // Field layout description used to build the message schema
                Object[] objects = {"", "", "", SettingsEnumVerifier.INSTANCE, "", ""};
                return new MessageInfo(defaultInstance, "", objects);
            }
            case 3:
                return new CacheSettings();
            case 4:
                return new Builder(1);
            case 5:
                return defaultInstance;
        }
        return null;
    }

    public static CacheSettings getDefaultInstance() {
        return defaultInstance;
    }
}
