/*
 * Java handle on a native filter whose current mode is kept in mType. Each preset method clears
 * the native buffer, records Echo or Reverb, and then configures native code. The four-argument
 * EchoFilterProcess forwards mType, so callers do not pass the mode themselves.
 */
package com.ximalaya.mediaprocessor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EchoFilter {
    private final long mObject;

    /**
     * Starts as None (2). setLiveReverb sets it to Reverb (1), and the three echo presets set it
     * to Echo (0).
     */
    private int mType = None;

    @Retention(RetentionPolicy.SOURCE)
    public @interface EchoType {

    }

    public static final int Echo = 0;
    public static final int Reverb = 1;
    public static final int None = 2;




    public EchoFilter() {
        mObject = getNativeBean();
    }

    private static native int register();

    private static native long getNativeBean();

    private native void releaseNativeBean();

    public native void EchoFilterClearBuf();
    public native int EchoFilterInit(short lDelayLen, short uDecayRatio, short uMixRatio, short ReverbTime, short uOutStep,
			short ClasicLevel);
    public native int EchoFilterProcess(@EchoType int mode, short[] sInPutBuf, int numOfSample, short[] sOutPutBuf, short[] tempOutputBuf);
    private native int SchroederReverbInit(short uDecayRatio, short uMixRatio, short uGain, short uStep);
    private native int EchoEffectSetDelay(short lDelayMs);

    /**
     * mType is set before SchroederReverbInit, so it stays Reverb even if init returns an error
     * code. The call passes 0x5FFF (24575) as uDecayRatio, 0x3FFF (16383) as uMixRatio and uStep,
     * and Short.MAX_VALUE (32767) as uGain.
     */
    public int setLiveReverb() {
        EchoFilterClearBuf();
        mType = Reverb;
        return SchroederReverbInit((short)0x5FFF, (short)0x3FFF, Short.MAX_VALUE, (short)0x3FFF);//主播混响
    }

    /**
     * The three echo presets differ only in the delay passed to EchoEffectSetDelay: 1 here, 3 in
     * setAuditoriumEcho and 15 in setValleyEcho.
     */
    public int setClassRoomEcho() {
        EchoFilterClearBuf();
        mType = Echo;
        return EchoEffectSetDelay((short)1);
    }

    public int setValleyEcho() {
        EchoFilterClearBuf();
        mType = Echo;
        return EchoEffectSetDelay((short)15);
    }

    public int setAuditoriumEcho() {
        EchoFilterClearBuf();
        mType = Echo;
        return EchoEffectSetDelay((short)3);
    }

    /**
     * Uses mType, so if no preset has been called it passes None (2) as the mode to native code.
     */
    public int EchoFilterProcess(short[] sInPutBuf, int numOfSample, short[] sOutPutBuf, short[] tempOutputBuf) {
        return EchoFilterProcess(mType, sInPutBuf, numOfSample, sOutPutBuf, tempOutputBuf);
    }

    public void release() {
        releaseNativeBean();
    }

    static {
        System.loadLibrary("NewMediaProcessor");
        register();
    }
}
