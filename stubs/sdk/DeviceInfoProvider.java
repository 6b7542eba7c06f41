// Stand-in for the one-key login SDK's device info (no SDK is served here).
package sdk;

import android.content.Context;
import android.os.Build;

public final class DeviceInfoProvider {

    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The device model, which goes into the results' reports.
     */
    public String getDeviceInfo(Context context) {
        return Build.MODEL;
    }
}
