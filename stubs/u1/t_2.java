// Stand-in for the one-key login SDK's auth page opener, under its shrunk name (no SDK is served
// here).
package u1;

import android.os.SystemClock;

import login.LoginManager;

public final class t_2 {

    private static final t_2 INSTANCE = new t_2();

    public static t_2 a() {
        return INSTANCE;
    }

    /**
     * The open call: hands the listeners LoginActivity put on s1.h_2 to LoginManager and starts a
     * phone-info request (LoginManager.preLogin, then PhoneInfoTask on LoginManager's executor).
     * It ends in LoginManager.reportResult and a LoginResultTask on the main thread; with no
     * carrier SIM here that is failure 1023 unless a test set sdk.PhoneInfoHandler.testAnswerCode.
     */
    public void f() {
        s1.h_2 holder = s1.h_2.a();
        LoginManager manager = LoginManager.getInstance();
        manager.loadingHolder = holder.b;
        manager.activityRef = holder.c;
        manager.preLogin(null, SystemClock.uptimeMillis(), System.currentTimeMillis());
    }
}
