// Stand-in for the one-key login SDK's config store (no SDK is served here).
package sdk;

public final class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    public ConfigData defaultConfig;
    public ConfigData primaryConfig;
    public ConfigData secondaryConfig;

    public static ConfigStore getInstance() {
        return INSTANCE;
    }
}
