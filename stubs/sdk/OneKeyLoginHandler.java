// Stand-in for the one-key login SDK's login-button handler (no SDK is served here).
package sdk;

import android.content.Context;

import com.cmic.gen.sdk.auth.GenAuthnHelper;

/**
 * Set up by LoginManager.init. The stand-in shows no auth page, so its login button is never
 * pressed; PhoneInfoHandler gives the answer instead.
 */
public final class OneKeyLoginHandler {

    private static final OneKeyLoginHandler INSTANCE = new OneKeyLoginHandler();

    public LoginCallback callback;
    public Context context;
    public GenAuthnHelper authHelper;
    public String appId;

    public static OneKeyLoginHandler getInstance() {
        return INSTANCE;
    }

    public interface LoginCallback {
    }
}
