package com.ximalaya.mediaprocessor;

/**
 * Process-wide settings of the native media library.
 */
public class GlobalSet {

    public static native void RegisterFFmpeg();

    public static native void GSetLogMode(int mode);

    public static native void GSetLogLevel(int level);

    static {
        System.loadLibrary("NewMediaProcessor");
    }
}
