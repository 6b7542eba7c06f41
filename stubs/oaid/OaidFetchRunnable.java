// Stand-in for the one-key login SDK's OAID fetch (no SDK is served here).
package oaid;

import android.content.Context;

public final class OaidFetchRunnable implements Runnable {

    public final DeviceIdProvider provider;
    public final Context context;

    public OaidFetchRunnable(DeviceIdProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    /**
     * There is no OAID service on this device, so the fetch finds no id and caches nothing
     * ("deviceOaid" stays unset).
     */
    @Override
    public void run() {
    }
}
