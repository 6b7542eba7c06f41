/*
 * Holds app-wide constants: two colour ints, app identifiers, the two login type keys and two help
 * page addresses.
 */
package com.fenvidor.golf.bean;

public class AppConstant {

    /**
     * Packed ARGB ints; the leading 0xff alpha byte makes both colours fully opaque.
     */
    public static final int COLOR_PRIMARY = 0xffff3f3e;
    public static final int COLOR_22 = 0xff222222;

    public static final String APP_ID = "golf";

    public static final String APP_ID_SY = "YOUR_SY_APP_ID";

    public static final String LOGIN_TYPE_SY = "sy";
    public static final String LOGIN_TYPE_MOBILE = "mobile";

    public static final String URL_PRIVACY_USER = "https://service.example/help/user-protocol";
    public static final String URL_PRIVACY_PRIVACY = "https://service.example/help/privacy-policy";
}
