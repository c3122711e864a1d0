/*
 * Holds a generated integer resource id for the app_name string.
 */
package com.ximalaya.ting.android.xmlymmkv;

public final class R$string {

    public static final int app_name = 0x7f13009f;

    private R$string() {}
}
