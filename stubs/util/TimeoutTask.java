// Stand-in for the one-key login SDK's phone-info timeout (no SDK is served here).
package util;

import android.os.SystemClock;

import java.util.TimerTask;

import sdk.PhoneInfoHandler;
import state.SdkState;

/**
 * Armed by PhoneInfoTask. If a request is still running when it fires, that request fails with
 * 1003. It does not tell requests apart: one that is still running when an older request's timer
 * fires is ended too.
 */
public final class TimeoutTask extends TimerTask {

    public final String deviceInfo;
    public final int type;
    public final long armedAt;
    public final long startTime;
    public final long endTime;

    public TimeoutTask(String deviceInfo, int type, long armedAt, long startTime, long endTime) {
        this.deviceInfo = deviceInfo;
        this.type = type;
        this.armedAt = armedAt;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        if (SdkState.requestRunning.get()) {
            PhoneInfoHandler.getInstance().onError(1003, deviceInfo, ChannelUtil.buildError(1003, "\u8d85\u65f6", "getPhoneInfo timeout"),
                    type, "1003", "timeout", SystemClock.uptimeMillis() - armedAt, startTime, endTime, false);
        }
    }
}
