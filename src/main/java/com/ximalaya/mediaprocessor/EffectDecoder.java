/*
 * Java handle on a native decoder for one effect file. Init takes the file name, mic sample rate
 * and channels, and GetDecodedFrame fills a short buffer. Position, duration, seek and volume
 * calls act on the same native object, and no method here is synchronized.
 */
package com.ximalaya.mediaprocessor;

public class EffectDecoder {
    private final long mObject;

    public EffectDecoder() {
        mObject = getNativeBean();
    }

    private static native int register();

    private static native long getNativeBean();

    private native void releaseNativeBean();

    public native int Init(String audioEffectFileName, int micSampleRate, int channel);
    public native int GetDecodedFrame(short[] buffer, int length);

    public native int GetCurrentPosition();
    public native int GetDurationMs();
    public native void SeekTo(int timeMs);
    public native void SetVolume(float volume);

    public void release()  {
        releaseNativeBean();
    }

    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
        register();
    }
}
