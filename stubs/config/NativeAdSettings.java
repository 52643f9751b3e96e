package config;

/**
 * Stand-in for the ad SDK's native ad options (not served here).
 */
public class NativeAdSettings {
}
