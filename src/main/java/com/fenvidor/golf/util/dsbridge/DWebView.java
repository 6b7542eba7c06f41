package com.fenvidor.golf.util.dsbridge;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose pages call the objects in {@link #javaScriptNamespaceInterfaces} by "namespace.method" through the
 * "_dsbridge" interface, and which calls the page's handlers with {@link #callHandler}.
 */
public class DWebView extends WebView {

    /**
     * Namespace -> object; its @JavascriptInterface methods that take one Object are callable.
     */
    public final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    private int callbackId;

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(new JsBridge(), "_dsbridge");
    }

    /**
     * Calls the page's handler {@code name} with {@code args} through
     * window._handleMessageFromNative({"method":name,"callbackId":n,"data":"[args]"}), the args as a
     * JSON array in a string, on the main thread.
     */
    public void callHandler(final String name, final Object[] args) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(() -> callHandler(name, args));
            return;
        }
        final JSONObject message = new JSONObject();
        try {
            message.put("method", name);
            message.put("callbackId", callbackId++);
            message.put("data", new JSONArray(Arrays.asList(args)).toString());
        } catch (Exception ignore) {
        }
        evaluateJavascript("window._handleMessageFromNative && window._handleMessageFromNative(" + message + ")", null);
    }

    /**
     * The object pages see as _dsbridge.
     */
    public final class JsBridge {

        /**
         * Calls {@code method} ("namespace.method") with the "data" member of {@code argJson}
         * ({"data":arg}, as dsbridge.js sends it: a JSON object as JSONObject, a string as String,
         * true/false as Boolean, missing or null as null).
         * Returns {"code":0,"data":result}, or {"code":-1} when there is no such method or the
         * call fails.
         */
        @JavascriptInterface
        public String call(String method, String argJson) {
            final JSONObject result = new JSONObject();
            try {
                result.put("code", -1);
                final int dot = method == null ? -1 : method.lastIndexOf('.');
                final Object target = dot > 0 ? javaScriptNamespaceInterfaces.get(method.substring(0, dot)) : null;
                if (target == null) {
                    return result.toString();
                }
                final Method m = target.getClass().getMethod(method.substring(dot + 1), Object.class);
                if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                    return result.toString();
                }
                Object arg = TextUtils.isEmpty(argJson) ? null : new JSONObject(argJson).opt("data");
                if (arg == JSONObject.NULL) {
                    arg = null;
                }
                final Object data = m.invoke(target, arg);
                result.put("code", 0);
                result.put("data", data == null ? JSONObject.NULL : data);
            } catch (Exception ignore) {
            }
            return result.toString();
        }
    }
}
