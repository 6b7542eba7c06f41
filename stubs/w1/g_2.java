// Stand-in for the one-key login SDK's custom auth page view, under its shrunk name (no SDK is
// served here).
package w1;

import android.view.View;

/**
 * A view LoginActivity adds to the auth page (c) with two flags it sets (a, b); the stand-in shows
 * no auth page, so nothing reads them.
 */
public final class g_2 {
    public boolean a;
    public boolean b;
    public View c;
}
