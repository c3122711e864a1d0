package com.ximalaya.mediaprocessor;

/**
 * Wrapper over a native noise suppressor.
 */
public class Ns {
    private final long mObject;

    public Ns() {
        mObject = getNativeBean();
    }

    private static native int register();

    private static native long getNativeBean();

    private native void releaseNativeBean();

    public native int Ns_Init(int sampleRate);

    public native int Ns_set_policy(int policy);

    public native int NS_Process(short[] in, int inLength, short[] out, int outLength);

    public void release() {
        releaseNativeBean();
    }

    static {
        System.loadLibrary("NewMediaProcessor");
        register();
    }
}
