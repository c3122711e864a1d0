/*
 * Names the four Bluetooth connection stages, from init through scan and connecting to connected.
 */
package com.sylador.xiaoyasmartdevice.bleconnect;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BLEStatus {
    STATUS_INIT,
    STATUS_SCAN,
    STATUS_CONNECTING,
    STATUS_CONNECTED;

    private static final EnumEntries<BLEStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BLEStatus> getEntries() {
        return $ENTRIES;
    }
}
