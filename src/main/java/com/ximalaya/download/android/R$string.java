/*
 * Resource id constant for the app name string; the class cannot be instantiated.
 */
package com.ximalaya.download.android;

public final class R$string {

    public static final int app_name = 2131951775;

    private R$string() {
    }
}
