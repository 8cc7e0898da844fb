/*
 * Holds one raw resource handle in a class that cannot be instantiated from outside.
 */
package com.dorrerix.adplatform;

public final class R$raw {
    public static int zeus_keep_res_live = 0x7f0f0001;

    private R$raw() {}
}
