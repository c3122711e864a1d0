/*
 * Exposes the integer resource id for the app_name string; it cannot be instantiated.
 */
package com.ximalaya.ting.android.xmlogmanager;

public final class R$string {

    public static final int app_name = 0x7f13009f;

    private R$string() {
    }
}
