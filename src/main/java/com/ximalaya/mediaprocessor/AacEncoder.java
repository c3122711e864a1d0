package com.ximalaya.mediaprocessor;

/**
 * Wrapper over a native AAC encoder that writes the recording to a file.
 */
public class AacEncoder {
    private final long mObject;

    public AacEncoder() {
        mObject = getNativeBean();
    }

    private static native int register();

    private static native long getNativeBean();

    private native void releaseNativeBean();

    public native int Init(String filePath, int inSampleRate, int inChannels, int outSampleRate, int outChannels);

    public native int EncodeAudioFrame(short[] buffer, int length);

    public native float GetAacDurationInSec();

    public void release() {
        releaseNativeBean();
    }

    static {
        System.loadLibrary("NewMediaProcessor");
        register();
    }
}
