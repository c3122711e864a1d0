/*
 * Java handle on a native decoder for a BGM file. Init takes the mic sample rate and channel
 * count, SetBgmFile picks the file, and GetDecodedFrame fills a short buffer. Volume, switch, seek
 * and start-time calls act on the same native object.
 */
package com.ximalaya.mediaprocessor;

public class BgmDecoder {
    private final long mObject;

    public BgmDecoder() {
        mObject = getNativeBean();
    }

    private static native int register();

    private static native long getNativeBean();

    private native void releaseNativeBean();

    public native int Init(int micSampleRate, int channel);
    public native void SetBgmVolume(float bgmVolume);
    public native void SetInitBgmVolume(float initVolume);
    public native float GetBgmVolume();
    public native int SetBgmFile(String strBgmFile);
    public native double GetCurrentTimeInSec();
    public native int SeekToTargetTime(double seek_pos, short[] bgmDecodeBuf, int decodeBufLen);

    public native int SetBgmSwitch(boolean switchBgm);  //true:打开; false:关闭
    public native int SetMicSwitch(boolean switchMic);   //true:打开; false:关闭
    public native int SetBgmStartTime(double bg_start_time);
    public native String GetBgmFile();

    /**
     * synchronized on a native method locks this instance before native code runs, so concurrent
     * GetDecodedFrame calls serialize. The setters and SeekToTargetTime take no lock.
     */
    public synchronized native int GetDecodedFrame(short[] buffer, int length);

    public void release() {
        releaseNativeBean();
    }

    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
        register();
    }
}
