// Stand-in for the one-key login SDK's entry point, under its shrunk name (no SDK is served here).
package p1;

import android.content.Context;

import login.LoginManager;

public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    /**
     * The SDK instance; LoginActivity calls it before the other calls.
     */
    public static a_2 b() {
        return INSTANCE;
    }

    /**
     * Starts the SDK, for App.onCreate: the context for s1.h_2 and LoginManager, LoginManager.init,
     * and LoginManager's pool as the executor that preLogin runs its requests on.
     */
    public void init(Context context) {
        s1.h_2.a().j = context;
        LoginManager manager = LoginManager.getInstance();
        manager.init(context);
        manager.executor = manager.threadPool;
    }

    /**
     * Releases the auth page: drops its config and listeners, and LoginManager's references to
     * them, so no later answer reaches the activity that set them.
     */
    public static void a() {
        s1.h_2 holder = s1.h_2.a();
        holder.b = null;
        holder.c = null;
        holder.d = null;
        LoginManager manager = LoginManager.getInstance();
        manager.loadingHolder = null;
        manager.activityRef = null;
    }
}
