/*
 * Builds HttpURLConnections and runs them off the calling thread. get and postLogin open a
 * connection with openConnection, which applies 10-second connect and read timeouts, disables
 * caching and copies the shared headers map, then hand it to execute, which submits a RequestTask
 * to a cached thread pool and stores the returned RequestHandle in the callback. Callbacks
 * therefore fire on a pool thread.
 */
package com.lordara.common.net;

import android.text.TextUtils;

import callback.ApiCallback;
import com.google.gson.Gson;
import request.RequestParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NetClient {

    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Request headers added to every connection; openConnection reads it under its own lock, so
     * writers elsewhere need that lock too.
     */
    public final HashMap<String, String> headers;

    static {
        new NetInitializer();
    }

    public NetClient() {
        this.headers = new HashMap<>();
    }

    /**
     * Rebuilds the URL through URI so spaces and non-ASCII characters in the path and query come
     * out percent-escaped, while escapes already in it stay as they are. If parsing fails, the
     * string is kept as given. A null URL returns null before requestParams is touched.
     */
    public static String buildUrl(String rawUrl, RequestParams requestParams) {
        if (rawUrl == null) {
            return null;
        }
        try {
            URL url = new URL(rawUrl);
            // URI also escapes each '%' as %25; turning that back keeps the escapes already there.
            rawUrl = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toASCIIString().replace("%25", "%");
        } catch (Exception ignored) {
        }
        // requestParams must be non-null once rawUrl is; for a URL ending in ?a=1 and params b=2
        // the result ends in ?a=1&b=2, while empty or lone '?' params leave the URL as is.
        String params = requestParams.getParamString().trim();
        if (!params.equals("") && !params.equals("?")) {
            rawUrl = rawUrl + (rawUrl.contains("?") ? "&" : "?") + params;
        }
        return rawUrl;
    }

    public final HttpURLConnection openConnection(String method, String address, RequestParams requestParams, ApiCallback apiCallback) {
        try {
            // openConnection does not contact the server; the exchange starts later in RequestTask
            // when output or the response is requested.
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(buildUrl(address, requestParams)).openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod(method);
            if (headers != null) {
                synchronized (headers) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            return httpURLConnection;
        } catch (IOException e) {
            apiCallback.onFailure(e);
            return null;
        }
    }

    public final void get(String address, RequestParams requestParams, ApiCallback apiCallback) {
        execute(openConnection("GET", address, requestParams, apiCallback), null, null, apiCallback);
    }

    public final RequestHandle execute(HttpURLConnection httpURLConnection, byte[] body, String contentType, ApiCallback apiCallback) {
        // No connection: openConnection has already reported the failure.
        if (httpURLConnection == null) {
            return null;
        }
        if (contentType != null) {
            httpURLConnection.setRequestProperty("Content-Type", contentType);
        }
        httpURLConnection.getRequestProperties();
        httpURLConnection.getURL();
        RequestTask requestTask = new RequestTask(httpURLConnection, body, apiCallback);
        // The handle holds the task only weakly, so the pool's reference is what keeps it alive
        // while queued or running.
        this.executor.submit(requestTask);
        RequestHandle requestHandle = new RequestHandle(requestTask);
        apiCallback.handle = requestHandle;
        return requestHandle;
    }

    public final void postLogin(RequestParams requestParams, HashMap params, ApiCallback apiCallback) {
        byte[] body;
        // Gson serializes the map to a JSON object; an empty string means no body is sent, and
        // RequestTask also skips writing a zero-length array.
        String json = new Gson().toJson(params);
        if (!TextUtils.isEmpty(json)) {
            try {
                body = json.getBytes("UTF-8");
            } catch (UnsupportedEncodingException ignored) {
                body = null;
            }
        } else {
            body = null;
        }
        execute(openConnection("POST", "https://api.accounts.example/account/account/login", requestParams, apiCallback), body, "application/json;charset=utf-8", apiCallback);
    }
}
