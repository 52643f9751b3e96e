package config;

/**
 * Stand-in for the protocol-buffer runtime's message marker interface.
 */
public interface MessageOrBuilder {
}
