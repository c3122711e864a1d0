package com.ximalaya.mediaprocessor;

/**
 * Wrapper over a native voice morph filter.
 */
public class MorphFilter {
    private final long mObject;

    public MorphFilter() {
        mObject = getNativeBean();
    }

    private static native int register();

    private static native long getNativeBean();

    private native void releaseNativeBean();

    public native int VoiceMorph_Create(String configFile);

    public native int VoiceMorph_Init();

    public native int VoiceMorph_SetConfig(int mode);

    public native int VoiceMorph_Process(short[] in, int inLength, short[] out, int[] outLength, boolean robot);

    public void release() {
        releaseNativeBean();
    }

    static {
        System.loadLibrary("NewMediaProcessor");
        register();
    }
}
