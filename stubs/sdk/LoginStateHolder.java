// Stand-in for the one-key login SDK's init (no SDK is served here).
package sdk;

import android.content.Context;

import login.ClearSessionTask;
import login.DeviceInfoCallback;
import login.LoginManager;
import state.SdkState;
import util.ChannelUtil;

public final class LoginStateHolder {

    private static final LoginStateHolder INSTANCE = new LoginStateHolder();

    public LoginStateCallback callback;
    public String appId;
    public Context context;

    public static LoginStateHolder getInstance() {
        return INSTANCE;
    }

    /**
     * The init: the SDK readies the carrier's number for a later phone-info request. Type 1 only
     * inits (UuidInitTask); other types then ask for phone info. With no carrier SIM here the init
     * fails with 1023: the session is dropped and, unless type 1, the request gets the failure. It
     * succeeds only while a test has set PhoneInfoHandler.testAnswerCode.
     */
    public void startInit(int type, long startTime, long endTime) {
        LoginManager manager = LoginManager.getInstance();
        PhoneInfoHandler handler = PhoneInfoHandler.getInstance();
        if (PhoneInfoHandler.testAnswerCode == 0) {
            String message = "\u672c\u673a\u53f7\u7801\u83b7\u53d6\u5931\u8d25";
            new ClearSessionTask(manager, 1023, message).run();
            if (type != 1) {
                handler.onError(1023, DeviceInfoProvider.getInstance().getDeviceInfo(manager.context),
                        ChannelUtil.buildError(1023, message, "init: no carrier SIM on this device"),
                        type, "1023", "init_error", 0L, startTime, endTime, false);
            }
            return;
        }
        SdkState.preInitStatus.set(2);
        DeviceInfoHolder.getInstance().listener = new DeviceInfoCallback(manager);
        if (type != 1) {
            handler.requestPhoneInfo(type, null, startTime, endTime);
        }
    }

    public interface LoginStateCallback {
    }
}
