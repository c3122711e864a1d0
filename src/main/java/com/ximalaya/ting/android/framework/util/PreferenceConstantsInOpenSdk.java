package com.ximalaya.ting.android.framework.util;

/**
 * <p>
 * 给 openSDK 开放的基础参数，如文件名等
 */

public interface PreferenceConstantsInOpenSdk {

    /**
     * SharedPreferences 文件名
     **/
    String OPENSDK_FILENAME_TING_DATA          = "ting_data";
    /**
     * 状态栏高度
     */
    String OPENSDK_KEY_STATUS_BAR_HEIGHT = "status_bar_height";

    /**
     * 用于记录OStar Qimei开关是开还是关
     * true(enable开时)
     * false(enable关时)
     */
    String KEY_OSTAR_ENABLE_KEY = "item_ostar_alsara_enable_switch";
}
