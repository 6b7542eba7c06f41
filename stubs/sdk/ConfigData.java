// Stand-in for the one-key login SDK's auth page config (no SDK is served here).
package sdk;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;

/**
 * Kept in ConfigStore by LoginManager.applyAuthTheme. The stand-in shows no auth page, so nothing
 * reads it.
 */
public final class ConfigData {

    public final Builder builder;

    public ConfigData(Builder builder) {
        this.builder = builder;
    }

    public static final class Builder {
    }

    /**
     * The carrier page's login button listener. The stand-in's carrier shows no page, so it is
     * never clicked.
     */
    public static final class LoginClickListener implements GenAuthThemeConfig.LogBtnClickListener {
    }
}
