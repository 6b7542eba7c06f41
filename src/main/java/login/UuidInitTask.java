/*
 * Runnable that restarts SDK initialization. It blanks the stored "uuid", resets
 * SdkState.preInitStatus to 0, raises the priority of the thread running it, and calls startInit
 * with type 1, the current uptime and the current wall-clock time.
 */
package login;

import android.os.SystemClock;

import sdk.LoginStateHolder;

import util.PrefsUtil;
import state.SdkState;

public final class UuidInitTask implements Runnable
{
    public final int type;
    public final LoginManager owner;
    
    @Override
    public final void run() {
        PrefsUtil.putString(this.owner.context, "uuid", "");
        SdkState.preInitStatus.set(0);
        // Process.setThreadPriority with no thread id applies to the calling thread, here the
        // thread running this task.
        android.os.Process.setThreadPriority(-20);
        LoginStateHolder.getInstance().startInit(this.type, SystemClock.uptimeMillis(), System.currentTimeMillis());
    }
    
    public UuidInitTask(final LoginManager owner) {
        super();
        this.owner = owner;
        this.type = 1;
    }
}
