package app.util;

import android.os.Build;

import com.fenvidor.golf.entity.LoginBean;
import com.lordara.common.net.NetClient;

public final class RequestHeaders {

    public static volatile NetClient client;

    /**
     * Double-checked lazy creation. Because client is volatile, other threads see a fully built
     * instance.
     */
    public static NetClient getClient() {
        if (client == null) {
            synchronized (RequestHeaders.class) {
                if (client == null) {
                    client = new NetClient();
                }
            }
        }
        // Headers are rebuilt on every call, so version, device id and Authorization follow the
        // current login. The map is shared by all callers, so it is rebuilt and read under its own
        // lock, and Authorization is null when logged out.
        synchronized (client.headers) {
            client.headers.clear();
            client.headers.put("appId", "golf");
            client.headers.put("appVersion", AppUtil.getAppVersion());
            client.headers.put("osType", "android");
            client.headers.put("deviceId", AppUtil.getDeviceId());
            LoginBean loginBean = UserManager.getInstance().getLoginBean();
            String auth = null;
            if (loginBean != null) {
                auth = loginBean.getAuth();
            }
            client.headers.put("Authorization", auth);
            client.headers.put("User-Agent", getUserAgent());
        }
        return client;
    }

    public static String getUserAgent() {
        return "KetuiSDK/1.0.0 (Android " + Build.VERSION.RELEASE + "; " + Build.BRAND + " " + Build.MODEL + ")";
    }
}
