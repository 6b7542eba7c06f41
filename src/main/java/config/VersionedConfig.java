package config;

/**
 * A config bean that keeps the version of the config it was parsed from.
 */
public interface VersionedConfig {
    void setConfigVersion(int configVersion);
}
