/*
 * Has no members; NetClient's static initializer instantiates it once per class load.
 */
package com.lordara.common.net;

public final class NetInitializer {
}
