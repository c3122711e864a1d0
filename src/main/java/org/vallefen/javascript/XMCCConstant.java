/*
 * Shared intent keys, broadcast action names, folder and preference names, update-check addresses
 * and integer codes. AppActivity reads its bean under KEY_CC_COCOS and registers the five actions
 * from ACTION_EVAL_JS down.
 */
package org.vallefen.javascript;

public class XMCCConstant {
    /**
     * Intent extra under which AppActivity expects its CocosBean; without it the activity finishes
     * at once.
     */
    public static final String KEY_CC_COCOS = "cc_coscos_json_key";
    public static final String KEY_JS_STRING = "KEY_JS_STRING";
    public static final String CC_TEMP_DIR = "cctemp";
    public static final String CC_CACHE_DIR = "cccache";
    public static final String CC_RES_VERSION_KEY = "ccresversion";
    public static final String CC_SP_NAME = "ccspdata";

    public static final String ACTION_COCOS_DOWNLOAD = "action_cocos_download";

    /**
     * These five actions must match the senders' action strings exactly, or the receiver never
     * sees them.
     */
    public static final String ACTION_EVAL_JS = "ACTION_EVAL_JS";
    public static final String ACTION_HIDE_LOADING = "ACTION_HIDE_LOADING";
    public static final String ACTION_SET_ORIENTATION = "ACTION_SET_ORIENTATION";
    public static final String ACTION_EXIT = "ACTION_EXIT";
    public static final String ACTION_DOWNLOAD_PROGRESS = "ACTION_DOWNLOAD_PROGRESS";

    /**
     * Extra carrying a DownloadProgress for the ACTION_DOWNLOAD_PROGRESS broadcast.
     */
    public static final String KEY_DOWNLOAD_PROGRESS_VALUE = "key_preload_download_progress";
    /**
     * Int extra sent with ACTION_SET_ORIENTATION; 2 means portrait, and a missing value falls back
     * to 2.
     */
    public static final String KEY_SCREEN_ORIENTATION = "orientation";

    public static final String KEY_HOT_UPDATE_CONFIG_CACHE = "key_hot_update_config_cache";
    public static final String KEY_HOT_UPDATE_ZIP_CACHE = "key_hot_update_zip_cache";

    public static final String DOWNLOAD_TARGET_ROOT_PATH = "cocos_zip_root";
    public static final String KEY_PRE_LOAD_TEMP_DIR = "pre_load_cctemp";
    public static final String KEY_DOWNLOAD_PROGRESS_CONFIG = "key_download_progress_config";
    public static final String KEY_HOT_UPDATE_PRELOAD_ENABLE = "key_hot_update_preload_enable";

    public static final String CC_LOG_CLASS_NAME = "org.vallefen.xmccengine.XMCCLogHelper";

    public static final String CC_CHECKUPDATE_URL = "http://mobile.vendor.example/dog-portal/check/14/";
    public static final String CC_CHECKUPDATE_TEST_URL = "http://mobile.test.vendor.example/dog-portal/check/14/";
    public static final String CC_CHECKUPDATE_UAT_URL = "http://mobile.uat.vendor.example/dog-portal/check/14/";

    public static final int CC_ENV_PROD = 0;
    public static final int CC_ENV_TEST = 1;
    public static final int CC_ENV_UAT = 2;

    public static final int STATE_DOWNLOAD_RUNNING = 1; // 下载中
    public static final int STATE_DOWNLOAD_OK = 2; // 下载完成
    public static final int STATE_DOWNLOAD_FAIL = 3; // 下载失败
}
