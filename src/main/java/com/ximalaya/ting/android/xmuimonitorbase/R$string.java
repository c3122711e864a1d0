/*
 * Holds the integer resource id constant for the app_name string.
 */
package com.ximalaya.ting.android.xmuimonitorbase;

public final class R$string {
    public static final int app_name = 2131951775;

    private R$string() {
    }
}
