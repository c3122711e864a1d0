package com.ximalaya.mediaprocessor;

/**
 * Wrapper over a native SOLA-FS pitch and tempo filter.
 */
public class SolaFs {
    private final long mObject;

    public SolaFs() {
        mObject = getNativeBean();
    }

    private static native int register();

    private static native long getNativeBean();

    private native void releaseNativeBean();

    public native int AudioProcessing_SolaFs_Construct(short frameLength, float factor);

    public native int AudioProcessing_SolaFs_Process(short[] in, int inLength, short[] out, short[] outLength, float factor);

    public void release() {
        releaseNativeBean();
    }

    static {
        System.loadLibrary("NewMediaProcessor");
        register();
    }
}
