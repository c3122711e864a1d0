/*
 * Holds shared constants: run-time switches, action strings, integer codes for where playback was
 * started from, settings keys for the timed stop, and a class name.
 */
package com.ximalaya.ting.android.opensdk.constants;

/**
 * Only static members; the non-final ones such as isDebug and OPEN_APP_ACTION can be reassigned at
 * run time and are seen by all code that reads them.
 */
public class ConstantsOpenSdk {
    /** 日志打开 */
    public static boolean isDebug = false;

    // 日志文件记录
    public static boolean isLogToFile;

    // 是否为小包
    public static boolean isSmallApk = false;

    /**
     * Mutable flag, false unless some code assigns it.
     */
    public static boolean isTestEnvironment = false;

    //打开ximalaya的page,URI的URL
    public static String OPEN_APP_ACTION = "iting://open";

    // 开始播放的广播
    public static final String START_PLAYER_ACTION = "com.ximalaya.ting.android.ACTION_PLAY_START";
    // 播放暂停的广播
    public static final String PAUSE_PLAYER_ACTION = "com.ximalaya.ting.android.ACTION_PLAY_PAUSE";
    // 播放完成
    public static final String STATE_COMPLETE_ACTION = "com.ximalaya.ting.android.ACTION_COMPLETE";

    /**
     * Uses the same package-prefixed ACTION_ naming as the three broadcast actions above.
     */
    public static final String UI_INIT_ACTION = "com.ximalaya.ting.android.ACTION_INIT_UI";


    /**
     * 播放页面来源
     */
    //一键播放
    public static final int PLAY_FROM_ONE_KEY_PLAY = 31;
    /**
     * Each PLAY_FROM value in this class is distinct, so a code names one source; the numbers are
     * not contiguous or in group order, with 0 for none and 99 for other.
     */
    public final static int PLAY_FROM_LISTEN_LIST = 14;
    //精选
    public static final int PLAY_FROM_FEED_RECOMMEND = 1;
    public static final int PLAY_FROM_PAY2LISTEN = 3;
    public static final int PLAY_FROM_FEED = 6;
    public static final int PLAY_FROM_NOVELTY = 8;
    //发现
    public static final int PLAY_FROM_FIND_RECOMMEND = 15;
    public static final int PLAY_FROM_FIND_CLASSIFICATION = 10;
    public static final int PLAY_FROM_FIND_FOCUS_MAP = 11;
    public static final int PLAY_FROM_FIND_ANCHOR = 12;
    public static final int PLAY_FROM_FIND_GUESS_YOU_LIKE = 26;
    //内容
    public static final int PLAY_FROM_SEARCH = 9;
    public static final int PLAY_FROM_RANK = 13;
    public static final int PLAY_FROM_ACTIVITY = 19;
    //本地
    public static final int PLAY_FROM_PLAY_HISTORY = 18;
    public static final int PLAY_FROM_DOWNLOAD_ALBUM = 16;
    public static final int PLAY_FROM_DOWNLOAD_SOUND = 17;
    //其他
    public static final int PLAY_FROM_NONE = 0;
    public static final int PLAY_FROM_PUSH = 21;
    public static final int PLAY_FROM_OTHER = 99;
    //头条听
    public final static int PLAY_FROM_LISTEN_HEAD_LINE = 32;


    public static final int PLAY_FROM_BARRAGE=2;
    public static final int PLAY_FROM_TAB_SOUND=23;
    public static final int PLAY_FROM_TAB_ALBUM=24;
    public static final int PLAY_FROM_ALBUM_RECOMMEND = 22; // 专辑页推荐


    //设置 文件中 定时 开关状态   boolean 是否开启
    public final static String PLAN_PLAY_STOP_SWITCH = "isOnForPlan";

    //设置 文件中 定时 长度 long 具体时间 毫秒
    public final static String PLAN_PLAY_STOP_TIME = "plan_play_stop_time";

    //设置 文件中 定时 选择的索引
    public final static String PLAN_PLAY_STOP_SELECTED_INDEX = "delay_minutes_index";

    /**
     * A fully qualified class name kept as a string rather than a class reference.
     */
    public static final String MAIN_COMMONREQUESTM = "com.ximalaya.ting.android.host.manager.request.CommonRequestM";

    /**
     * Static final booleans are compile-time constants, so their values are inlined into the code
     * that reads them, and changing one requires recompiling that code.
     */
    public static final boolean isNormal = true;

    public static final boolean isDnsCache = true; // httpdns是否开启缓存

    public static final boolean isBundleFrameWork=false;

}
