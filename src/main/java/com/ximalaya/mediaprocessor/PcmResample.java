/*
 * Java handle on a native PCM resampler. Init sets the input and output rate, sample format and
 * channels, Resample converts samples from in into out, and Flush writes into out given only an
 * output count. The four-argument Init fixes both formats to SAMPLE_FMT_S16 (1).
 */
package com.ximalaya.mediaprocessor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PcmResample {
    private final long mObject;

    public PcmResample() {
        mObject = getNativeBean();
    }

    private static native int register();

    private static native long getNativeBean();

    private native void releaseNativeBean();

    public native int Init(int inSampleRate, int inSampleFormat, int outSampleRate, int outSampleFormat, int InChannels, int OutChannels);

    /**
     * 16-bit shortcut, as its callers use it: Init(44100, 16000, 1, 1) resamples mono 44.1 kHz to
     * mono 16 kHz.
     */
    public int Init(int inSampleRate, int outSampleRate, int inChannels, int outChannels) {
        return Init(inSampleRate, SAMPLE_FMT_S16, outSampleRate, SAMPLE_FMT_S16, inChannels, outChannels);
    }

    public native int Resample(short[] in, int inNumSample, short[] out, int outNumSample);

    public native int Flush(short[] out, int outNumSample);

    @Retention(RetentionPolicy.SOURCE)
    public @interface SampleFormat {

    }


    /**
     * SampleFormat lists no values and Init's format parameters do not carry it, so any int is
     * accepted where these constants are expected.
     */
    public static final int SAMPLE_FMT_U8 = 0;
    public static final int SAMPLE_FMT_S16 = 1;
    public static final int SAMPLE_FMT_S32 = 2;

    public void release() {
        releaseNativeBean();
    }

    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("NewMediaProcessor");
        register();
    }
}
