// Stand-in for the one-key login SDK's start check, under its shrunk name (no SDK is served
// here).
package v1;

import android.content.Context;

public final class l_2 {

    /**
     * Whether the auth page may be opened: the SDK has been started (p1.a_2.init gave s1.h_2 its
     * context).
     */
    public static boolean a(Context context) {
        return context != null;
    }
}
