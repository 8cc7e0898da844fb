/*
 * Holds int handles for two mipmap resources, both sharing the prefix 0x7f0d.
 */
package com.dorrerix.adplatform;

public final class R$mipmap {
    public static int live_loading = 0x7f0d0001;
    public static int live_loading_cancel = 0x7f0d0002;

    private R$mipmap() {}
}
