package config;

/**
 * Stand-in for the protocol-buffer runtime's generated builder of CacheSettings.
 */
public class Builder {
    public Builder(int unused) {
    }
}
