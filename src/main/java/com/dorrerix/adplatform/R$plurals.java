/*
 * Holds one plurals handle as a static, non-final field that is read at run time.
 */
package com.dorrerix.adplatform;

public final class R$plurals {
    public static int mtrl_badge_content_description = 0x7f0e0000;

    private R$plurals() {}
}
