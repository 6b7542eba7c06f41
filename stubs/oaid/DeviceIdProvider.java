// Stand-in for the one-key login SDK's OAID provider (no SDK is served here; see issue 8).
package oaid;

public final class DeviceIdProvider {

    public static DeviceIdProvider instance;
}
