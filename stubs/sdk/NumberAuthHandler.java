// Stand-in for the one-key login SDK's number-auth handler (no SDK is served here).
package sdk;

import android.content.Context;

import com.cmic.gen.sdk.auth.GenAuthnHelper;

/**
 * Set up by LoginManager.init; the stand-in offers no number check, so it is never asked.
 */
public final class NumberAuthHandler {

    private static final NumberAuthHandler INSTANCE = new NumberAuthHandler();

    public AuthCallback callback;
    public Context context;
    public GenAuthnHelper authHelper;
    public String appId;

    public static NumberAuthHandler getInstance() {
        return INSTANCE;
    }

    public interface AuthCallback {
    }
}
