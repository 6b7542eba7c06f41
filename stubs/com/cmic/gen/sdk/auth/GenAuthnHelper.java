// Stand-in for the China Mobile auth SDK's helper (no carrier SDK is served here).
package com.cmic.gen.sdk.auth;

import android.content.Context;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;

/**
 * There is no carrier SIM here, so the stand-in keeps no carrier token ("scrip") and shows no auth
 * page; it only keeps the theme it is given.
 */
public final class GenAuthnHelper {

    private static GenAuthnHelper instance;

    public GenAuthThemeConfig themeConfig;

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GenAuthnHelper();
        }
        return instance;
    }

    public void setAuthThemeConfig(GenAuthThemeConfig config) {
        this.themeConfig = config;
    }

    /**
     * Deletes the cached carrier token; the stand-in has none.
     */
    public void delScrip() {
    }
}
