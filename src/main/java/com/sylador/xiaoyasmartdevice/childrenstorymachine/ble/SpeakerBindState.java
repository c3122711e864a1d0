/*
 * Lists the stages of putting a speaker on Wi-Fi and binding it, from start through a wrong
 * password, connecting and binding to success, and exposes them as a Kotlin EnumEntries list.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.ble;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Speaker bind wifi status
 */
public enum SpeakerBindState {

    /**
     *开始配网
     */
    START_BIND,
    /**
     *Wifi 密码错误
     */
    WIFI_PWS_ERROR,
    /**
     *wifi连接中
     */
    IS_CONNECTED_WIFI,

    /**
     *绑定中
     */
    IS_BINGING,

    /**
     * 绑定成功
     */
    BIND_SUCCESS;

    /**
     * Built once from values(), so getEntries returns this same list on every call.
     */
    private static final EnumEntries<SpeakerBindState> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SpeakerBindState> getEntries() {
        return $ENTRIES;
    }
}
