/*
 * Runnable that LoginManager.init submits to its thread pool. It starts a background OAID fetch
 * only when SdkState.oaidEnabled is true and no "deviceOaid" value is cached in preferences, so a
 * cached value prevents any repeat fetch.
 */
package login;

import android.content.Context;

import oaid.DeviceIdProvider;
import oaid.OaidFetchRunnable;

import util.ChannelUtil;
import util.PrefsUtil;
import state.SdkState;

public final class OaidFetchTask implements Runnable
{
    public final Context context;
    
    public OaidFetchTask(final Context context) {
        super();
        this.context = context;
    }
    
    @Override
    public final void run() {
        final Context context = this.context;
        final String cachedOaid = PrefsUtil.getString(context, "deviceOaid", null);
        if (SdkState.oaidEnabled) {
            if (ChannelUtil.isEmpty(cachedOaid)) {
                // DeviceIdProvider.instance is created on first need and then reused by later
                // fetches.
                if (DeviceIdProvider.instance == null) {
                    DeviceIdProvider.instance = new DeviceIdProvider();
                }
                final DeviceIdProvider provider = DeviceIdProvider.instance;
                provider.getClass();
                // The fetch runs on its own new thread, so this pool task finishes immediately.
                new Thread(new OaidFetchRunnable(provider, context)).start();
            }
        }
    }
}
