/*
 * Wraps a native audio decoder in a lazily created singleton. The static block loads the native
 * library, the private constructor runs the native create step once, and the public methods
 * forward to native counterparts. The init, decodeOneFrame, changeFile and setBgaVolume wrappers
 * log a negative native result and pass it to errorListener when one is set, then return the code
 * unchanged. changeFileAndSetIndex chains a file switch with a MediaEncoder update, giving the
 * encoder the value the native side writes into a one-slot out-array.
 */
package com.ximalaya.mediaprocessor;

import android.util.Log;

public class MediaDecoder {
    static {
        // Runs when the class is first loaded, before any native method here can be called;
        // without it those calls fail with UnsatisfiedLinkError.
        System.loadLibrary("mediaprocessor");
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private volatile static MediaDecoder instance;

    private ErrorListener errorListener;

    public static MediaDecoder getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // under the lock stops two racing threads from both constructing one.
        if (null == instance) {
            synchronized (MediaDecoder.class) {
                if (null == instance) {
                    instance = new MediaDecoder();
                }
            }
        }
        return instance;
    }

    private MediaDecoder() {
        create();
    }

    /**
     * 切换解码文件，并将得到的索引设置到encoder
     */
    public int changeFileAndSetIndex(String decodePath, int startTime, int duration, MediaEncoder mediaEncoder) {
        // One-element array used as an out-parameter; the native call writes its value into slot
        // 0.
        int pointerSize[] = new int[1];
        int result = changeFile(decodePath, startTime, duration, pointerSize);
        // Runs whatever result changeFile returned; if the native call left the slot untouched,
        // the encoder gets 0, the array default.
        mediaEncoder.setIndex(pointerSize[0]);
        return result;
    }
    
    private int create() {
        int result = createJni();
        if(result < 0) {
            Log.i("debug-mediaprocessor", "mediadecoder create fail");
            if(errorListener != null){
                errorListener.onError("MediaDecoder", "create");
            }
        }
        return result;
    }

    public void runTest() {
        test();
    }

    public int init(String decodePath, int sampleRate, int channels) {
        int result = initJni(decodePath, sampleRate, channels);
        if(result < 0) {
            Log.i("debug-mediaprocessor", "mediadecoder init fail");
            if(errorListener != null){
                errorListener.onError("MediaDecoder", "init");
            }
        }
        return result;
    }

    public int decodeOneFrame(byte[] bgaData, int[] output, int index) {
        int result = decodeOneFrameJni(bgaData, output, index);
        if(result < 0) {
            Log.i("debug-mediaprocessor", "mediadecoder decodeOneFrame fail");
            if(errorListener != null){
                errorListener.onError("MediaDecoder", "decodeOneFrame");
            }
        }
        return result;
    }

    public int changeFile(String decodePath, int startTime, int duration, int pointerSize[]) {
        int result = changeFileJni(decodePath, startTime, duration, pointerSize);
        if(result < 0){
            Log.i("debug-mediaprocessor", "mediadecoder changeFile fail " + result);
            if(errorListener != null){
                errorListener.onError("MediaDecoder", "changeFile");
            }
        }
        return result;
    }

    /**
     * 获取当前bga音频的信息，失败时result[0]置为-1并返回null
     */
    public String getCurrentBgaInfo(int[] result){
        // Separate status slot: failure is judged by outuResult[0], not by the caller's array.
        int[] outuResult = new int[1];
        String data = getCurrentBgaInfoJni(result, outuResult);
        if(outuResult[0] < 0){
            // Failure here is only logged; unlike the other wrappers, errorListener is not
            // notified.
            Log.i("debug-mediaprocessor", "mediadecoder getCurrentBgaInfo fail");
            result[0] = -1;
            return null;
        }
        return data;
    }

    public native String test();

    native private int createJni();

    native private int initJni(String decodePath, int sampleRate, int channels);
    native private int decodeOneFrameJni(byte[] bgaData, int[] output, int index);
    native private int changeFileJni(String decodePath, int startTime, int duration, int pointerSize[]);
    native private String getCurrentBgaInfoJni(int[] result, int[] outResult);

    /**
     * 调整音频的音量
     * @param gain 音频播放的增益
     */
    public int setBgaVolume(byte[] audio, int audioSize, float gain, byte[] output){
        int result = covertBgmVolumeJni(audio, audioSize, gain, output);
        if(result < 0){
            Log.i("debug-mediaprocessor", "mediadecoder setBgaVolume fail");
            if(errorListener != null){
                errorListener.onError("MediaDecoder", "setBgaVolume");
            }
        }
        return result;
    }

    native private int covertBgmVolumeJni(byte[] audio, int audioSize, float gain, byte[] output);
}
