/*
 * Writes one value into the golf_data preferences, choosing the typed setter from the value's
 * runtime class.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvidor.golf.app.App;

public final class PreferenceUtil {
    public static void saveToPrefs(App application, String key, Object value) {
        if (application == null) {
            return;
        }

        SharedPreferences.Editor editor = application.getSharedPreferences("golf_data", Context.MODE_PRIVATE).edit();
        // Values of other types, including null, match no branch, so nothing is written but apply
        // still commits the empty edit.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply();
    }
}
