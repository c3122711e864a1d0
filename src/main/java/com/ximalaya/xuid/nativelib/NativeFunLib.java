package com.ximalaya.xuid.nativelib;

import android.os.ParcelFileDescriptor;

public class NativeFunLib {

    static {
        // Loads the library when the class is first initialized. If it cannot be found, that
        // initialization throws UnsatisfiedLinkError.
        System.loadLibrary("nativefunlib");
    }

    /**
     * A native method that is implemented by the 'nativefunlib' native library,
     * which is packaged with this application.
     */
    public static native int GqWpSlCsOSdhI();

    public static native String KAJHJiyKLS(String context);

    public static native int kCONeLyBJV();

    public static native int tLUCarYQAx();

    public static native String UtcYmSwoxG(String context);

    public static native String iRYkpMEkNE(String context);

    public static native String LkWiDcDmqL(String context);

    public static native ParcelFileDescriptor GqWplCsESsOShI();

    public static native int GqWplCOShI();
}
