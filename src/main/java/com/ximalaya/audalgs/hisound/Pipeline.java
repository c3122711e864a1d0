/*
 * Wraps a native audio pipeline in the hisound library, with nearly every instance method
 * forwarding to a matching native_ method that prints and rethrows any exception. Both
 * constructors first load ijkffmpeg and then hisound through loadLibrariesOnce, at most once per
 * process, and then run a global native init. Audio comes either from a DataSource, with a plain
 * InputStream wrapped in InputStreamDataSource, or from PCM supplied through pushPcm. Processed
 * PCM is read back with pullPcm, which reports sample count, end of stream and timestamp in a
 * PullInfo. Native resources are freed by release and again in finalize.
 */
package com.ximalaya.audalgs.hisound;

import android.os.Build;
import android.util.Log;

import java.io.InputStream;

public class Pipeline {
    private static final String TAG = "Pipeline";
    /**
     * State codes that setState passes to the native side unchanged.
     */
    public static final int STATE_UNINITIALIZED = 0;
    public static final int STATE_STOP = 1;
    public static final int STATE_PLAY = 2;
    public static final int STATE_PAUSE = 3;
    private long mNativePipeline = 0;

    @SuppressWarnings("unused")
    public Pipeline() {
        // The library must be loaded before globalInit, since native methods cannot link
        // otherwise.
        loadLibrariesOnce(sLocalLibLoader);
        globalInit();
    }

    @SuppressWarnings("unused")
    public Pipeline(LibLoader libLoad) {
        loadLibrariesOnce(libLoad);
        globalInit();
    }

    /**
     * An OutOfMemoryError from the native init is printed and then rethrown, so construction
     * fails.
     */
    private void globalInit() {
        try {
            native_globalInit();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            throw e;
        }
    }
    //调用hisound库的createEffectsConfig函数
    public String createEffectsConfig(boolean useDefault) throws Exception {
        try {
            return native_createEffectsConfig(useDefault);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    //调用hisound库的createLiveConfig函数
    public String createLiveConfig() throws Exception {
        try {
            return native_createLiveConfig();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Runs when the object is collected; any exception from the native release is only printed, so
     * super.finalize always runs.
     */
    @Override
    public void finalize() throws Throwable {
        Log.i(TAG, "finalize");
        try {
            native_release();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }
    //调用hisound库的init函数
    public void init(String config, String ejoy_rc) throws Exception {
        try {
            native_initPipeline(config, ejoy_rc);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    //调用hisound库的pause函数
    public void pause() throws Exception {
        try {
            native_pause();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    //调用hisound库的play函数
    public void play() throws Exception {
        try {
            native_play();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * With null bufs the native side is skipped and a default PullInfo (not eos, 0 samples,
     * timestamp 0) comes back.
     */
    public PullInfo pullPcm(byte[][] bufs, int samplesPerChannel, int channelCount, long audioTime) throws Exception {
        PullInfo pullInfo = new PullInfo();
        if (bufs == null) {
            return pullInfo;
        }
        try {
            pullInfo = native_pullPcm(bufs, samplesPerChannel, channelCount, audioTime);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return pullInfo;
    }

    /**
     * Same as the four-argument form with audioTime fixed at 0.
     */
    public PullInfo pullPcm(byte[][] bufs, int samplesPerChannel, int channelCount) throws Exception {
        PullInfo pullInfo = new PullInfo();
        if (bufs == null) {
            return pullInfo;
        }
        try {
            pullInfo = native_pullPcm(bufs, samplesPerChannel, channelCount, 0);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return pullInfo;
    }

    /**
     * A null bufs is ignored without error, and the int the native push returns is dropped.
     */
    public void pushPcm(byte[][] bufs, int samplesPerChannel, int channelCount, long audioTime, boolean eos) throws Exception {
        if (bufs == null) {
            return;
        }
        try {
            native_pushPcm(bufs, samplesPerChannel, channelCount, audioTime, eos);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Shorthand that pushes with eos false, so it never marks end of stream.
     */
    public void pushPcm(byte[][] bufs, int samplesPerChannel, int channelCount, long audioTime) throws Exception {
        if (bufs == null) {
            return;
        }
        try {
            pushPcm(bufs, samplesPerChannel, channelCount, audioTime, false);
        } catch (Exception e) {
            throw e;
        }
    }

    //调用hisound库的reinitModule函数
    public void reinitModule(String config, String ejoy_rc) throws Exception {
        try {
            native_reinitModule(config, ejoy_rc);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Unlike the other wrappers, release swallows exceptions after printing them, so callers need
     * no handler.
     */
    public void release() {
        try {
            native_release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //调用hisound库的seek函数
    public void seek(long pos) throws Exception {
        try {
            native_seek(pos);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    //调用hisound库的setDataSource函数
    public void setDataSource(DataSource dataSource) throws Exception {
        try {
            native_setDataSource(dataSource);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    //调用hisound库的setDataSource函数
    public void setDataSource(InputStream inputStream) throws Exception {
        try {
            DataSource dataSource = new InputStreamDataSource(inputStream);
            native_setDataSource(dataSource);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    //调用hisound库的setParameterChange函数
    public void setParameterChange(String name, String option, long delay, float val, boolean writeback) throws Exception {
        try {
            native_setParameterChange(name, option, delay, val, writeback);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    //调用hisound库的setState函数
    public void setState(int state) throws Exception {
        try {
            native_setState(state);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    //调用hisound库的stop函数
    public void stop() throws Exception {
        try {
            native_stop();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * These are bound to the libraries loaded by loadLibrariesOnce; calling one before loading
     * throws UnsatisfiedLinkError.
     */
    private native PullInfo native_pullPcm(byte[][] bufs, int samplesPerChannel, int channelCount, long audioTime) throws Exception;

    private native int native_pushPcm(byte[][] bufs, int samplesPerChannel, int channelCount, long audioTime, boolean eos) throws Exception;

    private native String native_createEffectsConfig(boolean useDefault) throws Exception;

    private native String native_createLiveConfig() throws Exception;

    private native void native_globalInit();

    private native void native_initPipeline(String config, String ejoy_rc) throws Exception;

    private native void native_pause() throws Exception;

    private native void native_play() throws Exception;

    private native void native_reinitModule(String config, String ejoy_rc) throws Exception;

    private native void native_release() throws Exception;

    private native void native_seek(long audioTime) throws Exception;

    private native void native_setDataSource(DataSource dataSource) throws Exception;

    private native void native_setParameterChange(String name, String option, long delay, float val, boolean writeback) throws Exception;

    private native void native_setState(int state) throws Exception;

    private native void native_stop() throws Exception;

    /**
     * Default loader, used by the no-argument constructor and whenever a null loader is passed; it
     * logs the device ABI and then calls System.loadLibrary.
     */
    protected static final LibLoader sLocalLibLoader = new LibLoader() {
        public void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException {
            Log.i(TAG, "ABI " + Build.CPU_ABI + " libName " + libName);
            System.loadLibrary(libName);
        }
    };
    /**
     * Read and set only under the Pipeline class lock in loadLibrariesOnce.
     */
    protected static boolean mIsLibLoaded = false;

    /**
     * The flag is set only after both loads succeed, so if either throws, the next call tries
     * again from the first library.
     */
    public static void loadLibrariesOnce(LibLoader libLoader) {
        synchronized (Pipeline.class) {
            if (!mIsLibLoaded) {
                if (libLoader == null)
                    libLoader = sLocalLibLoader;

                libLoader.loadLibrary("ijkffmpeg");
                libLoader.loadLibrary("hisound");

                mIsLibLoaded = true;
            }
        }
    }
}
