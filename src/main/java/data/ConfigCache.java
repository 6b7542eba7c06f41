/*
 * Fetches each config code over HTTP, turns the answer's paramValue back into JSON with Gson,
 * parses it into a list of the bean class that find gives for that code, and stores the list in
 * the static cache keyed by code. Codes whose config asks for disk caching also keep the JSON in
 * the "golf_config" preferences. load and requestConfig both go through request, whose done
 * runnable runs on success and on failure alike. loadConfig reads the disk copy back through the
 * same parse.
 */
package data;

import android.content.Context;

import com.fenvidor.golf.app.App;
import com.fenvidor.golf.bean.ApiException;
import com.fenvidor.golf.bean.CloudConfig;
import com.fenvidor.golf.bean.ConfigBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import app.data.RefreshListener;
import app.util.ListTypeImpl;
import app.util.RequestHeaders;
import callback.ApiCallback;
import callback.ConfigLoadCallback;
import config.VersionedConfig;
import request.RequestParams;

/**
 * Cloud config: each code's paramValue parsed into a list of its bean class, kept in cache and,
 * where the code asks for it, on disk.
 */
public final class ConfigCache {

    /**
     * Static, so every ConfigCache instance reads and fills one shared map of code to parsed list.
     */
    public static final HashMap<String, Object> cache = new HashMap<>();

    public final Gson gson = new Gson();

    /**
     * Requests every code; the callback runs once all have answered, failed ones included.
     */
    public void load(final ConfigLoadCallback callback, String[] codes) {
        // A one-element array lets the anonymous runnables share a counter; with three codes, the
        // third done call takes it from 1 to 0 and fires onFinish exactly once.
        final int[] pending = {codes.length};
        for (String code : codes) {
            request(code, new Runnable() {
                @Override
                public void run() {
                    if (--pending[0] == 0) {
                        callback.onFinish();
                    }
                }
            });
        }
        // With no codes no request starts and no done call happens, so without this check onFinish
        // would never run.
        if (codes.length == 0) {
            callback.onFinish();
        }
    }

    /**
     * Refreshes one code; the listener, if any, runs after a successful answer.
     */
    public void requestConfig(final RefreshListener listener, String code) {
        request(code, new Runnable() {
            @Override
            public void run() {
                // The check reads the cache, not this answer, so a code cached by an earlier
                // success passes it even when this request failed.
                if (listener != null && cache.get(code) != null) {
                    listener.refreshHomeConfig();
                }
            }
        });
    }

    /**
     * The disk copy of the config, or null when there is none.
     */
    public List loadConfig(CloudConfig config) {
        String json = preferences().getString(config.getCode(), null);
        // Only the JSON is stored on disk, not the version, so beans read from disk get version 0.
        return json == null ? null : parse(config, json, 0);
    }

    public void request(final String code, final Runnable done) {
        RequestHeaders.getClient().get("https://api.backend.example/common/config/" + code, new RequestParams(), new ApiCallback<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean data) {
                // An unknown code, a null body or a null paramValue leaves cache and disk
                // unchanged, but done still runs below.
                CloudConfig config = find(code);
                if (config != null && data != null && data.getParamValue() != null) {
                    // The same JSON string is both parsed and written to disk, so loadConfig later
                    // parses exactly what was cached.
                    String json = gson.toJson(data.getParamValue());
                    cache.put(code, parse(config, json, data.getConfigVersion()));
                    if (config.isDiskCache()) {
                        preferences().edit().putString(code, json).apply();
                    }
                }
                done.run();
            }

            @Override
            public void onFailure(ApiException<ConfigBean> exception) {
                done.run();
            }
        });
    }

    /**
     * Gson builds a list of the config's bean class, and each bean that is a VersionedConfig is
     * stamped with the given version.
     */
    public List parse(CloudConfig config, String json, int version) {
        List list = gson.fromJson(json, new ListTypeImpl(config.getClazz()));
        for (Object bean : list) {
            if (bean instanceof VersionedConfig) {
                ((VersionedConfig) bean).setConfigVersion(version);
            }
        }
        return list;
    }

    /**
     * Linear scan of CloudConfig.values() comparing codes with equals; null when no constant
     * matches.
     */
    public static CloudConfig find(String code) {
        for (CloudConfig config : CloudConfig.values()) {
            if (config.getCode().equals(code)) {
                return config;
            }
        }
        return null;
    }

    public static android.content.SharedPreferences preferences() {
        return App.instance.getSharedPreferences("golf_config", Context.MODE_PRIVATE);
    }
}
