/*
 * Runnable queued by LoginManager.preLogin that starts a phone-info request of type 3. It first
 * arms a timeout on the shared ChannelUtil timer, then branches on SdkState.preInitStatus. Status
 * 0 starts SDK initialization, unless the "accOff" preference marks the account as disabled.
 * Status 2 requests phone info with the saved token, and any other status does nothing more. Any
 * exception is reported to PhoneInfoHandler as error 1014.
 */
package login;

import android.os.SystemClock;

import java.util.Timer;

import sdk.DeviceInfoProvider;
import sdk.LoginStateHolder;
import sdk.PhoneInfoHandler;

import util.ChannelUtil;
import util.PrefsUtil;
import util.TimeoutTask;
import state.SdkState;

public final class PhoneInfoTask implements Runnable
{
    public final String tokenValue;
    public final long endTime;
    public final LoginManager owner;
    public final long startTime;
    public final int type;
    
    public PhoneInfoTask(final LoginManager owner, final long startTime, final long endTime, final String token) {
        super();
        this.owner = owner;
        this.type = 3;
        this.startTime = startTime;
        this.endTime = endTime;
        this.tokenValue = token;
    }
    
    @Override
    public final void run() {
        final LoginManager owner = this.owner;
        try {
            // The timeout is stored in seconds, with a default of 4, which gives a 4000 ms delay.
            final int timeoutSeconds = PrefsUtil.getInt(owner.context, "getPhoneInfoTimeOut", 4);
            final long timeoutMillis = timeoutSeconds * 1000;
            final String deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfo(owner.context);
            final long uptimeMillis = SystemClock.uptimeMillis();
            // Arms a timeout that fires if no phone info result arrives in time
            if (ChannelUtil.timer == null) {
                ChannelUtil.timer = new Timer();
            }
            // The timeout is armed before the status check, so it is pending whichever branch
            // runs. uptimeMillis records when this attempt started and travels with the
            // TimeoutTask.
            ChannelUtil.timer.schedule(new TimeoutTask(deviceInfo, this.type, uptimeMillis, this.startTime, this.endTime), timeoutMillis);
            final int preInitStatus = SdkState.preInitStatus.get();
            if (preInitStatus == 0) {
                // An "accOff" value of 1 reports error 1032 through PhoneInfoHandler in place of
                // starting initialization.
                if (1 == PrefsUtil.getInt(owner.context, "accOff", 0)) {
                    PhoneInfoHandler.getInstance().onError(1032, DeviceInfoProvider.getInstance().getDeviceInfo(owner.context), ChannelUtil.buildError(1032, "\u7528\u6237\u88ab\u7981\u7528", "\u7528\u6237\u88ab\u7981\u7528"), this.type, "1032", "check_error", 0L, this.startTime, this.endTime, true);
                }
                else {
                    LoginStateHolder.getInstance().startInit(this.type, this.startTime, this.endTime);
                }
            }
            else if (preInitStatus == 2) {
                PhoneInfoHandler.getInstance().requestPhoneInfo(this.type, this.tokenValue, this.startTime, this.endTime);
            }
        }
        catch (Exception ex) {
            ChannelUtil.getLogger();
            ex.printStackTrace();
            // The exception's simple class name is used as both the error message and the error
            // type, and the full toString text goes into the detail.
            PhoneInfoHandler.getInstance().onError(1014, DeviceInfoProvider.getInstance().getDeviceInfo(owner.context), ChannelUtil.buildError(1014, ex.getClass().getSimpleName(), "getPhoneInfoMethod--Exception_e=" + ex.toString()), this.type, "1014", ex.getClass().getSimpleName(), 0L, this.startTime, this.endTime, false);
        }
    }
}
