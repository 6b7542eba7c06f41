// Stand-in for the one-key login SDK's shared state (no SDK is served here).
package state;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SdkState {

    /**
     * Read by the login classes; the stand-in logs nothing by level.
     */
    public static int logLevel;

    /**
     * Set by LoginManager.preLogin while a phone-info request runs (requestRunning) or when one
     * more was asked for meanwhile (requestPending); LoginManager.reportResult clears both.
     */
    public static final AtomicBoolean requestPending = new AtomicBoolean();
    public static final AtomicBoolean requestRunning = new AtomicBoolean();

    /**
     * 0: not initialised; 2: initialised (LoginStateHolder.startInit), so phone info is asked at
     * once.
     */
    public static final AtomicInteger preInitStatus = new AtomicInteger();

    public static boolean oaidEnabled = true;
}
