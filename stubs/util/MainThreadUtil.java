// Stand-in for the one-key login SDK's main-thread helper (no SDK is served here).
package util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadUtil {

    /**
     * Always posts, also from the main thread, so the runnable runs after the caller returns.
     */
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
