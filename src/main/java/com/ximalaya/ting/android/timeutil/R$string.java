/*
 * Generated holder of one string resource ID; the private constructor blocks instances.
 */
package com.ximalaya.ting.android.timeutil;

/**
 * auto generate
 */
public final class R$string {
    public static final int app_name = 2131951775;
    private R$string() {
    }
}
