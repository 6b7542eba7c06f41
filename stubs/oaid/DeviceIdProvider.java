// Stand-in for the one-key login SDK's OAID provider (no SDK is served here).
package oaid;

public final class DeviceIdProvider {

    public static DeviceIdProvider instance;
}
