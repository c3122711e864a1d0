/*
 * Holds process-wide SDK settings in static fields and turns them into a field-trial string and a
 * logging setup. Setters only record values; getFieldTrials and initLog read them later, so values
 * must be set before those calls to take effect. initLog wires up console output, an optional
 * rotating file sink and an optional injected Loggable (on both the Java and native side).
 * unInitLog tears these down and resets the field-trial list and hardware-acceleration flag, while
 * the other stored settings stay for the next initLog.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.CallSessionFileRotatingLogSink;
import com.baijiayun.JNILogging;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;
import com.baijiayun.utils.LogUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.jaltavia.webrtc.sdk.audio.LocalAudioDataPipe;

public class VloudSDKConfig {
    /**
     * The string is appended as is with no separator added, so it must end with its own "/" to
     * keep the concatenated trial string well formed.
     */
    public static void addFieldTrials(String applyH264Reencode) {
        fieldTrialList.add(applyH264Reencode);
    }

    /**
     * Output order is two fixed trials, then the optional video-adaption trial, then the
     * accumulated trials in insertion order; e.g. after setVideoFallbackEnable(false) and
     * setOpusEncodeRedundancy(0.5f) the tail is
     * "Brtc-UserControlVideoAdaption/Disabled/Vloud-OpusEncodeRedundancy/0.5/".
     */
    public static String getFieldTrials() {
        StringBuilder result = new StringBuilder();
        result.append("WebRTC-MediaTekH264/");
        result.append("Enabled/");

        result.append("WebRTC-SpsPpsIdrIsH264Keyframe/");
        result.append("Enabled/");

        LogUtil.d("mVideoFallbackEnable", "mVideoFallbackEnable: " + mVideoFallbackEnable);
        // Null means the setter was never called, so no adaption trial is written at all, which
        // differs from both true and false.
        if (mVideoFallbackEnable == null) {
            LogUtil.d("mVideoFallbackEnable", "mVideoFallbackEnable is null, user don`t use interface-setVideoFallback(Boolean)");
        } else {
            if (mVideoFallbackEnable.equals(false)) {
                result.append("Brtc-UserControlVideoAdaption/");
                result.append("Disabled/");
            } else {
                result.append("Brtc-UserControlVideoAdaption/");
                result.append("Enabled/");
            }
        }

        for (String trial : fieldTrialList) {
            result.append(trial);
        }
        return result.toString();
    }

    /**
     * Console log level, used by initLog only when no Loggable is set.
     */
    private static Logging.Severity level = Logging.Severity.LS_ERROR;
    private static Boolean mVideoFallbackEnable = null;
    private static String storagePath = null;
    private static int storageMaxSize = 0;
    private static Logging.Severity storageLevel = Logging.Severity.LS_ERROR;
    private static CallSessionFileRotatingLogSink mCallSessionFileRotatingLogSink = null;
    private static Loggable loggable = null;
    private static Logging.Severity loggableLevel = Logging.Severity.LS_ERROR;

    private static boolean mVideoHwAcceleration = true;
    /**
     * Duplicates are kept, so calling a trial setter twice appends the trial twice; only unInitLog
     * empties the list.
     */
    private static List<String> fieldTrialList = new LinkedList<>();
    private static final LocalAudioDataPipe localAudioPipe = new LocalAudioDataPipe();

    /**
     * The class holds only static state, so the private constructor throws to prevent instances,
     * even via reflection.
     */
    private VloudSDKConfig() {
        throw new IllegalStateException("VloudSDKConfig should be used directly");
    }

    public static LocalAudioDataPipe getLocalAudioPipe() {
        return localAudioPipe;
    }

    public static boolean getVideoHwAcceleration() {
        return mVideoHwAcceleration;
    }

    public static void setVideoAdapter(VloudClient.VideoLowQualityType lowQualityType) {
        fieldTrialList.add("Vloud-DegradationPreference/" + lowQualityType.name() + "/");
    }

    /**
     * Console output is enabled only without an injected Loggable, so at most one of the two
     * becomes the active sink.
     */
    public static void initLog() {
        if (loggable == null) {
            Logging.enableLogToDebugOutput(level);
        }
        if (storagePath != null) {
            Logging.enableLogTimeStamps();
            Logging.enableLogThreads();
            // Disposes the previous sink first so that calling initLog again does not leave two
            // sinks writing to the same path.
            if (mCallSessionFileRotatingLogSink != null) {
                mCallSessionFileRotatingLogSink.dispose();
            }
            mCallSessionFileRotatingLogSink = new CallSessionFileRotatingLogSink(storagePath, storageMaxSize, storageLevel);
        }
        if (loggable != null) {
            Logging.injectLoggable(loggable, loggableLevel);
            // The native layer receives the severity as its enum ordinal, so the order of
            // Logging.Severity constants matters here.
            VloudClient.nativeInjectLoggable(new JNILogging(loggable), loggableLevel.ordinal());
        }
    }

    public static void setVideoFallbackEnable(final Boolean isEnable) {
        mVideoFallbackEnable = isEnable;
    }

    public static void setVideoHwAcceleration(boolean enable) {
        mVideoHwAcceleration = enable;
    }

    /**
     * storagePath, storageMaxSize, level and mVideoFallbackEnable are not reset, so a later
     * initLog recreates the file sink with the same settings.
     */
    public static void unInitLog() {
        if (mCallSessionFileRotatingLogSink != null) {
            mCallSessionFileRotatingLogSink.dispose();
            mCallSessionFileRotatingLogSink = null;
        }
        if (loggable != null) {
            // Cleared before deletion so that a later initLog falls back to console output unless
            // setLoggable is called again.
            loggable = null;
            Logging.deleteInjectedLoggable();
            VloudClient.nativeDeleteLoggable();
        }
        fieldTrialList.clear();
        mVideoHwAcceleration = true;
    }

    /**
     * Takes effect only on the next initLog; an already injected Loggable is not replaced here.
     */
    public static void setLoggable(Loggable loggable, Logging.Severity level) {
        VloudSDKConfig.loggable = loggable;
        VloudSDKConfig.loggableLevel = level;
    }

    public static void setLoggingLevel(Logging.Severity level) {
        VloudSDKConfig.level = level;
    }


    /**
     * Only the last path component is created if absent; the values are stored regardless and used
     * at the next initLog.
     */
    public static void setLoggingStoragePath(String storagePath, int storageMaxSize, Logging.Severity storageLevel) {
        File tpPath = new File(storagePath);
        if (!tpPath.exists()) {
            tpPath.mkdir();
        }
        VloudSDKConfig.storagePath = storagePath;
        VloudSDKConfig.storageMaxSize = storageMaxSize;
        VloudSDKConfig.storageLevel = storageLevel;
    }

    /**
     * The float is formatted by string concatenation, e.g. 0.5f gives
     * "Vloud-OpusEncodeRedundancy/0.5/".
     */
    public static void setOpusEncodeRedundancy(float encodeRedundancy) {
        fieldTrialList.add("Vloud-OpusEncodeRedundancy/" + encodeRedundancy + "/");
    }
}
