package config;

/**
 * Stand-in for the protocol-buffer runtime's enum verifier of the settings' enum field.
 */
public enum SettingsEnumVerifier {
    INSTANCE
}
