// Stand-in for the one-key login SDK's settings (no SDK is served here).
package sdk;

import android.content.Context;

public final class SdkSettings {

    private static final SdkSettings INSTANCE = new SdkSettings();

    public Context context;
    public String appId;

    public static SdkSettings getInstance() {
        return INSTANCE;
    }
}
