// Stand-in for the one-key login SDK's phone-info request and its answer (no SDK is served here).
package sdk;

import android.content.Context;

import com.cmic.gen.sdk.auth.GenAuthnHelper;

import login.LoginManager;
import login.LoginResultTask;
import login.UuidInitTask;
import util.ChannelUtil;
import util.MainThreadUtil;

public final class PhoneInfoHandler {

    private static final PhoneInfoHandler INSTANCE = new PhoneInfoHandler();

    /**
     * For tests only, nothing in the app sets them: the answer of the next request, 1000 with a
     * token result such as {"token":"..."} or 1011 (cancelled), instead of the no-SIM failure.
     * Taken (and reset to 0 and null) by the request that uses it.
     */
    public static volatile int testAnswerCode;
    public static volatile String testAnswerResult;

    public PhoneInfoCallback callback;
    public Context context;
    public GenAuthnHelper authHelper;
    public int mode;

    public static PhoneInfoHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Asked after a successful init. The SDK would open the carrier's auth page here and answer
     * what the user did there; the stand-in answers the test's answer, and without one fails with
     * 1023 and inits afresh (UuidInitTask) for the next request.
     */
    public void requestPhoneInfo(int type, String token, long startTime, long endTime) {
        LoginManager manager = LoginManager.getInstance();
        int code = testAnswerCode;
        String result = testAnswerResult;
        testAnswerCode = 0;
        testAnswerResult = null;
        String deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfo(manager.context);
        if (code == 0) {
            manager.executor.execute(new UuidInitTask(manager));
            String message = "\u672c\u673a\u53f7\u7801\u83b7\u53d6\u5931\u8d25";
            onError(1023, deviceInfo, ChannelUtil.buildError(1023, message, "getPhoneInfo: no carrier SIM on this device"),
                    type, "1023", "phone_info_error", 0L, startTime, endTime, false);
            return;
        }
        // The auth page this answer stands for would have been shown with the app's theme.
        manager.applyAuthTheme();
        answer(code, result, type, deviceInfo, String.valueOf(code), "", startTime, endTime, false);
    }

    /**
     * A failed request: reported like any answer.
     */
    public void onError(int code, String deviceInfo, String errorJson, int type, String codeText, String errorType,
                        long elapsed, long startTime, long endTime, boolean flag) {
        answer(code, errorJson, type, deviceInfo, codeText, errorType, startTime, endTime, flag);
    }

    /**
     * Ends a request: LoginManager.reportResult (dismisses the loading dialog, logs a failure),
     * then LoginResultTask on the main thread.
     */
    private void answer(int code, String result, int type, String deviceInfo, String codeText, String errorType,
                        long startTime, long endTime, boolean flag) {
        LoginManager manager = LoginManager.getInstance();
        manager.reportResult(code, result, type, deviceInfo, codeText, result, errorType, startTime, endTime, "", "", flag, false);
        MainThreadUtil.runOnMainThread(new LoginResultTask(manager, code, result));
    }

    public interface PhoneInfoCallback {
    }
}
