/*
 * When the splash's config load ends, opens MainActivity for a logged-in user or LoginActivity
 * with 0 otherwise, then finishes the splash.
 */
package callback;

import android.content.Intent;

import com.fenvidor.golf.ui.activity.LoginActivity;
import com.fenvidor.golf.ui.activity.MainActivity;
import com.fenvidor.golf.ui.activity.SplashActivity;

import app.util.UserManager;

/**
 * Ends the splash once the cloud config has loaded, whether it succeeded or not.
 */
public final class ConfigLoadCallback {
    public final SplashActivity activity;

    public ConfigLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    public void onFinish() {
        if (UserManager.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } else {
            LoginActivity.start(activity, 0);
        }
        // Finishing takes the splash off the back stack, so back does not return to it.
        activity.finish();
    }
}
