// Stand-in for a carrier auth SDK's tools (no carrier SDK is served here).
package com.sdk.base.api;

import android.content.Context;

public final class ToolUtils {

    /**
     * Clears the carrier SDK's cache; the stand-in keeps none.
     */
    public static void clearCache(Context context) {
    }
}
