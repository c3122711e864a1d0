/*
 * Java handle onto a native audio processor. Each instance gets a native object from
 * getNativeBean, and far-end audio is queued with AudioProcessing_AEC_FillFarBuf while near-end
 * frames go through AudioProcessing_AEC_Process along with in/out flag arrays. The two _Safe
 * wrappers lock on the instance, so fill and process calls made through them from different
 * threads never run at the same time. release shuts down the engine before freeing the native
 * object.
 */
package com.ximalaya.mediaprocessor;

public class AecControl {
    /**
     * Set once in the constructor from getNativeBean and never read in Java; the native instance
     * methods take no handle argument.
     */
    private final long mObject;

    public AecControl() {
        mObject = getNativeBean();
    }

    private static native int register();

    private static native long getNativeBean();

    private native int AudioProcessing_AEC_Release();

    private native void releaseNativeBean();

    public native int AudioProcessing_AEC_Create();

    public native int AudioProcessing_AEC_ClearFarFrameBuf();

    public native int AudioProcessing_AEC_ResetNearState();

    public native int AudioProcessing_AEC_ResetFarState();

    public native int AudioProcessing_AEC_Init(float gain1, float gain2, int sample_rate);

    public native int AudioProcessing_AEC_FillFarBuf(short[] buf, int buf_length,
                                                     boolean determine_depay, boolean val);

    public native int AudioProcessing_AEC_Process(short[] pNearIn, int frame_length,
                                                  short[] pNearOut, int[] pIsSpeaking, short[] pFarIn, int[] pIsPlayingMusic,
                                                  boolean  determine_depay, boolean determine_music_delay, boolean force, float gain1, float gain2);

    /**
     * Locks the same monitor as AudioProcessing_AEC_Process_Safe, so a fill never overlaps a
     * process call made through the wrapper. Calling the public native methods directly bypasses
     * this lock.
     */
    public int AudioProcessing_AEC_FillFarBuf_Safe(short[] buf, int buf_length,
                                                   boolean determine_depay, boolean val) {
        synchronized (this) {
            return AudioProcessing_AEC_FillFarBuf(buf, buf_length, determine_depay, val);
        }
    }

    public int AudioProcessing_AEC_Process_Safe(short[] pNearIn, int frame_length,
                                                short[] pNearOut, int[] pIsSpeaking, short[] pFarIn, int[] pIsPlayingMusic,
                                                boolean  determine_depay, boolean determine_music_delay, boolean force, float gain1, float gain2){
        synchronized (this){
            return AudioProcessing_AEC_Process(pNearIn, frame_length, pNearOut, pIsSpeaking, pFarIn, pIsPlayingMusic, determine_depay, determine_music_delay, force, gain1, gain2);
        }
    }

    /**
     * AudioProcessing_AEC_Release runs before releaseNativeBean. Neither step takes the instance
     * lock, so callers must stop _Safe calls on other threads before releasing.
     */
    public void release() {
        AudioProcessing_AEC_Release();
        releaseNativeBean();
    }

    static {
        // Runs once at class initialization: ijkffmpeg loads before NewMediaProcessor, then
        // register runs. If a library fails to load, the class fails to initialize and cannot be
        // used.
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
        register();
    }
}
