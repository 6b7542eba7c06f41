// Stand-in for the one-key login SDK's preferences helper (no SDK is served here).
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's values in the app's shared preferences file "onekey_sdk".
 */
public final class PrefsUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("onekey_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
