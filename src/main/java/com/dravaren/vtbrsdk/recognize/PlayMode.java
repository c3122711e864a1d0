/*
 * Holds process-wide playback settings in static fields: online or local play mode, the kind of
 * resource being played, the user's playback choice and a recording flag. The offline update
 * checks read the play mode, and the setters overwrite values with no runtime validation.
 */
package com.dravaren.vtbrsdk.recognize;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayMode {

    /**
     * 播放方式: 在线、离线
     */
    public static final int MODE_LOCAL = 1;
    public static final int MODE_ONLINE = 2;

    /**
     * 播放资源的类型：视频、录音（视频、录音、音频）
     */
    public static final int RESOURCE_RECORD = 2;
    public static final int RESOURCE_VIDEO = 3;
    public static final int RESOURCE_AUDIO = 4;

    public static final int USER_VIDEO = 5;
    public static final int USER_AUDIO = 6;
    public static final int USER_RECORD = 7;

    /**
     * SOURCE retention means the allowed values are checked only by lint at build time;
     * setSourceMode still stores any int it receives.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RESOURCE_RECORD, RESOURCE_VIDEO, RESOURCE_AUDIO}) //限定类型范围
    public @interface PlaySourceMode {

    }


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({USER_VIDEO, USER_AUDIO, USER_RECORD}) //限定类型范围
    public @interface UserPlayMode {

    }

    /**
     * Starts local, so update checks consult local files until setPlayMode changes it. Any value
     * other than MODE_ONLINE makes those checks behave as offline.
     */
    private static int playMode = MODE_LOCAL;

    private static int sourceMode = RESOURCE_AUDIO;

    private static int userPlayMode = USER_AUDIO;

    private static boolean isRecording = false;

    public static int getPlayMode() {

        return playMode;
    }

    public static boolean isVideoResource() {

        return sourceMode == RESOURCE_VIDEO;
    }

    public static boolean isUserPlayVideo() {

        return userPlayMode == USER_VIDEO;
    }

    public static void setUserPlayerMode(@PlayMode.UserPlayMode int mode) {
        userPlayMode = mode;
    }

    public static boolean isUserRecord() {

        return isRecording;
    }

    public static void setPlayMode(int mode) {
        playMode = mode;
    }

    public static void setSourceMode(@PlaySourceMode int mode) {
        sourceMode = mode;
    }

    /**
     * 更新录音标识
     *
     * @param isRecord
     */
    public static void setUserRecord(boolean isRecord) {
        isRecording = isRecord;
    }
}
