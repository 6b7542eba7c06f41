/*
 * Holds the process-wide device id that AppUtil.getDeviceId fills and returns.
 */
package app.util;

public final class DeviceIdCache {
    public static String deviceId;
}
