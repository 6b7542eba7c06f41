// Stand-in for the one-key login SDK's device info holder (no SDK is served here).
package sdk;

/**
 * Holds the listener that LoginStateHolder.startInit makes once an init succeeds.
 */
public final class DeviceInfoHolder {

    private static final DeviceInfoHolder INSTANCE = new DeviceInfoHolder();

    public DeviceInfoListener listener;

    public static DeviceInfoHolder getInstance() {
        return INSTANCE;
    }

    public interface DeviceInfoListener {
    }
}
