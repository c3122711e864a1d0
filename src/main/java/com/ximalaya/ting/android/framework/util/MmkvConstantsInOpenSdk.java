package com.ximalaya.ting.android.framework.util;

/**
 * <p>
 * 给 openSDK 开放的基础参数，如文件名等
 */

public interface MmkvConstantsInOpenSdk {

    /**
     * MMKV 文件名
     **/
    String OPENSDK_FILENAME_TING_DATA          = "ting_data_mmkv";
}
