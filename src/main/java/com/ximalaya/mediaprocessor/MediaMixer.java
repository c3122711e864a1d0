/*
 * Wraps a native audio mixer in a lazily created singleton whose constructor calls no native code,
 * so create and init are separate public steps the caller invokes. The wrappers for create, init,
 * updateVolume, mix, addEffect, mixSignal and canUpdateVolume send failures to the optional
 * ErrorListener set through setErrorListener. mix and addEffect first check their arguments in
 * Java and return -2 or -3 without reaching native code. canUpdateVolume turns the native
 * transition gain into a three-way code, while the volume and state getters forward with no
 * checks. updateVolume also records in volumeUpdated whether its last call returned exactly 0.
 */
package com.ximalaya.mediaprocessor;

import android.util.Log;

public class MediaMixer {

    private boolean volumeUpdated;// 最近一次updateVolume是否返回0

    static {
        System.loadLibrary("mediaprocessor");
    }

    private volatile static MediaMixer instance;

    private ErrorListener errorListener;

    public static MediaMixer getInstance() {
        if (null == instance) {
            synchronized (MediaMixer.class) {
                if (null == instance) {
                    instance = new MediaMixer();
                }
            }
        }
        return instance;
    }

    private MediaMixer() {}

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
    
    public int create(int queueSize){
        int result = createJni(queueSize);
        if(result < 0){
            Log.i("debug-mediaprocessor", "mediamixer create fail;result = "+result);
            if(errorListener != null){
                errorListener.onError("MediaMixer", "create");
            }
        }
        return result;
    }
    
    public int init(short lowVolume, short heighVolume){
        int result = initJni(lowVolume, heighVolume);
        if(result < 0){
            Log.i("debug-mediaprocessor", "mediamixer init fail;result = "+result);
            if(errorListener != null){
                errorListener.onError("MediaMixer", "init");
            }
        }
        return result;
    }
    
    /**
     * Only an exact 0 sets volumeUpdated. A positive result clears it without counting as an
     * error: a return of 1 leaves volumeUpdated false and skips logging and the listener.
     */
    public int updateVolume(short originVolumeScale, short micVolumeScale){
        int result = updateVolumeJni(originVolumeScale, micVolumeScale);
        if(result == 0)
            volumeUpdated = true;
        else 
            volumeUpdated = false;
        if(result < 0){
            Log.i("debug-mediaprocessor", "mediamixer updataVolume fail;result = "+result);
            if(errorListener != null){
                errorListener.onError("MediaMixer", "updateVolume");
            }
        }
        return result;
    }
    
    /**
     * 返回-2：bgaSize与micSize均大于0且不相等；返回-3：algoripthm不在0到1之间
     */
    public int mix(byte[] bga, int bgaSize, byte[] mic, int micSize, byte[] bgm,
            int[] bgmSize, byte[] mixedData, int[] result, boolean[] bgmLooped, int algoripthm, short[] scaleFactors
            , boolean fadeIn, boolean fadeOut) {
        // The size check applies only when both sizes are positive, so bgaSize 0 with micSize 4096
        // passes, while 2048 with 4096 returns -2. These early returns skip logging and the
        // listener.
        if(bgaSize > 0 && micSize > 0 && bgaSize != micSize){
            return -2;
        }
        // Only 0 and 1 pass.
        if(algoripthm > 1 || algoripthm < 0){
            return -3;
        }
        int mixResult = mixJni(bga, bgaSize, mic, micSize, bgm, 
               bgmSize, mixedData, result, bgmLooped, algoripthm, scaleFactors, fadeIn, fadeOut);
        if(mixResult < 0){
            Log.i("debug-mediaprocessor", "mediamixer mix fail:audio_size = "+bgaSize+";speech_size = "+micSize+";result = "+mixResult);
            if(errorListener != null){
                errorListener.onError("MediaMixer", "mix");
            }
        }
        return mixResult;
    }
    
    public int addEffect(boolean outNeedSignal, byte[] bgm, byte[] signal, int signalLength,
            byte[] result, int[] resultSize){
        // A null argument returns -2 before native code runs and without notifying the listener.
        // Native failures do notify the listener but, unlike the other wrappers here, are not
        // logged.
        if(bgm == null || signal == null || result == null || resultSize == null)
            return -2;
        int addResult = addEffectJni(outNeedSignal, bgm, signal, signalLength, result, resultSize);
        if(addResult < 0){
            if(errorListener != null){
                errorListener.onError("MediaMixer", "addEffect");
            }
        }
        return addResult;
    }
    
    /**
     * return 0 :can; -1 : error; 1 : not can;
     * */
    public int canUpdateVolume(){
        // Out-parameter slot the native call fills with the transition gain.
        short result[] = new short[1];
        int bResult = getBgaTransitionGain(result);
        // Only exactly -1 counts as native failure. Another negative code falls through to the
        // gain check, so a return of -2 with a gain of 0 still gives 0.
        if(bResult == -1){
            Log.i("debug-mediaprocessor", "mediamixer canUpdataVolume fail");
            if(errorListener != null){
                errorListener.onError("MediaMixer", "canUpdataVolume");
            }
            return -1;
        }
        // A gain of -1 maps to 1; any other gain, other negatives included, maps to 0.
        if(result[0] == -1)
            return 1;
        return 0;
    }
    
    /**
     * These getters forward straight to native code with no logging or listener call.
     */
    public short getHighVolume(){
        return getHighVolumeJni();
    }
    
    public short getLowVolume(){
        return getLowVolumeJni(); 
    }
    
    public short getCurrentVolume(){
        return getCurrentVolumeJni();
    }
    
    public int getRfState(){
        return getRfStateJni(); 
    }
    
    public void setSystemVolume(float volume){
        setSystemVolumeJni(volume);
    }

    public native void setSystemVolumeJni(float volume);
    public native short getHighVolumeJni();
    public native short getLowVolumeJni();
    public native short getCurrentVolumeJni();
    
    public int mixSignal(byte[] data, int size){
        int result = mixSignalJni(data, size);
        if(result < 0){
            // Logged at debug level, unlike the info-level logs of the other wrappers, but the
            // listener is still notified.
            Log.d("debug-mediaprocessor", "MediaAEC mixSignal fail");
            if(errorListener != null){
                errorListener.onError("MediaMixer", "mixSignal");
            }
        }
        return result;
    }

    /**
     * These native methods are public, so calling them directly bypasses the wrappers' argument
     * checks, logging and listener calls.
     */
    native public int createJni(int queueSize);
    native public int initJni(short originVolumeLowScale, short originVolumeHeighScale);
    native public int updateVolumeJni(short originVolumeScale, short micVolumeScale);
    native public int mixJni(byte[] bga, int bgaSize, byte[] mic, int micSize, byte[] bgm, 
            int[] bgmSize, byte[] mixedData, int[] result, boolean[] bgmLooped, int algoripthm, short[] scaleFactors
            , boolean fadeIn, boolean fadeOut);
    native public int addEffectJni(boolean outNeedSignal, byte[] bgm, byte[] signal, int signalLength,
            byte[] mixedData, int[] result);
    native public int getBgaTransitionGain(short[] result);
    native private int getRfStateJni();
    native public int mixSignalJni(byte[] data, int size);
}
