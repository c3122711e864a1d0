/*
 * Java handle on a native voice processor whose mode is one of the int constants None through
 * SoftPitch. BeautifySetMode sets the mode, and BeautifyProcess then runs on a short buffer with a
 * length.
 */
package com.ximalaya.mediaprocessor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Beautify {
    private final long mObject;

    // 美声模式
    @Retention(RetentionPolicy.SOURCE)
    public @interface BeautifyMode {

    }
    /**
     * The mode values run from 0 to 6. BeautifyMode is source-retained and lists no values, so
     * nothing checks that an int passed to BeautifySetMode is one of them.
     */
    public static final int None = 0;
    public static final int CleanVoice = 1;  //清音
    public static final int Bass = 2;
    public static final int LowVoice = 3;
    public static final int Penetrating = 4; //穿透人声
    public static final int Magnetic = 5;
    public static final int SoftPitch = 6;

    public Beautify() {
        mObject = getNativeBean();
    }

    private static native int register();

    private static native long getNativeBean();

    private native void releaseNativeBean();

    public native void BeautifySetMode(@Beautify.BeautifyMode int mode);
    public native int BeautifyProcess(short[] mMicBufferTempTwoshort, int recordAudio_minSize);

    public void release() {
        releaseNativeBean();
    }

    static {
        // Unlike the other wrappers, this class loads only NewMediaProcessor, not ijkffmpeg,
        // before register.
        System.loadLibrary("NewMediaProcessor");
        register();
    }
}
