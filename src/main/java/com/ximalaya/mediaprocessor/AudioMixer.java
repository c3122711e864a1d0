/*
 * Java handle on a native object: Init takes a count, and Mix passes two input arrays, an output
 * array and a sample count to native code. release frees the native object.
 */
package com.ximalaya.mediaprocessor;

public class AudioMixer {
    private final long mObject;

    public AudioMixer() {
        mObject = getNativeBean();
    }

    private static native int register();

    private static native long getNativeBean();

    private native void releaseNativeBean();

    public native void Init(int MixAudioNumber);
    public native void Mix(short[] MxInputA, short[] MixInputB, short[] OutPut, int nb_samples);

    public void release() {
        releaseNativeBean();
    }

    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
        register();
    }

}
