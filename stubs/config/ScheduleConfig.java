package config;

/**
 * Stand-in for a protocol-buffer message that CacheSettings holds as a field.
 */
public class ScheduleConfig {
}
