// Stand-in for the one-key login SDK's auth page holder, under its shrunk name (no SDK is served
// here).
package s1;

import android.content.Context;

import app.golf.listener.AgreementClickListener;
import app.golf.listener.PrivacyClickListener;

public final class h_2 {

    private static final h_2 INSTANCE = new h_2();

    /**
     * The listeners the open call (u1.t_2.f) hands to LoginManager as loadingHolder and
     * activityRef.
     */
    public PrivacyClickListener b;
    public AgreementClickListener c;
    /**
     * The auth page UI configs LoginActivity sets; the stand-in shows no auth page, so nothing
     * reads them.
     */
    public u1.b_2 d;
    public u1.b_2 e;
    public u1.b_2 f;
    /**
     * Set by LoginActivity; the stand-in does not read it.
     */
    public boolean i;
    /**
     * The app context, set when the SDK starts (p1.a_2.init).
     */
    public Context j;

    public static h_2 a() {
        return INSTANCE;
    }
}
