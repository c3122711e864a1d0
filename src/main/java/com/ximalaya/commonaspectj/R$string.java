/*
 * Holds the app_name string resource id as a compile-time constant that callers inline.
 */
package com.ximalaya.commonaspectj;

public final class R$string {
    public static final int app_name = 2131951775;

    private R$string() {
    }
}
