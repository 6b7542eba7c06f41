/*
 * Device-info listener that keeps its owner and reads the device info string once, when it is
 * constructed.
 */
package login;

import sdk.DeviceInfoHolder;
import sdk.DeviceInfoProvider;

public final class DeviceInfoCallback implements DeviceInfoHolder.DeviceInfoListener
{
    public final LoginManager owner;
    public final String deviceInfo;
    
    public DeviceInfoCallback(final LoginManager owner) {
        super();
        this.owner = owner;
        // Reads owner.context, which LoginManager.init assigns, so the string depends on the
        // manager having been initialized first.
        this.deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfo(owner.context);
    }
}
