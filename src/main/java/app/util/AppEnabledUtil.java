/*
 * Reports whether an installed package is enabled by asking the package manager for its
 * application info; a null context, an empty name or an unknown package all yield false.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class AppEnabledUtil {
    /**
     * 判断组件是否开启
     * @param context
     * @param packageName 需要验证的包名
     * @return true了，false 没
     */
    public static boolean isAppEnabled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }

        try {
            // Flags 0 asks for no extra metadata; a package that is not installed throws
            // NameNotFoundException, which falls through to false.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            return ai.enabled;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }
}
