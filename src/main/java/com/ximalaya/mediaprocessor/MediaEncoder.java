package com.ximalaya.mediaprocessor;

/**
 * Wrapper over a native media encoder that a decoder hands its stream index to.
 */
public class MediaEncoder {
    private final long mObject;

    public MediaEncoder() {
        mObject = getNativeBean();
    }

    private static native int register();

    private static native long getNativeBean();

    private native void releaseNativeBean();

    public native void setIndex(int index);

    public void release() {
        releaseNativeBean();
    }

    static {
        System.loadLibrary("NewMediaProcessor");
        register();
    }
}
