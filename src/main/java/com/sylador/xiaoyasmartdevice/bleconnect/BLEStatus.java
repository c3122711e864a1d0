package com.sylador.xiaoyasmartdevice.bleconnect;

import up.a_2;
import up.b;

/**
 * Constants run in connection order; reordering them changes ordinal() and values().
 */
public enum BLEStatus {
    STATUS_INIT,
    STATUS_SCAN,
    STATUS_CONNECTING,
    STATUS_CONNECTED;

    private static final a_2<BLEStatus> $ENTRIES = b.a(values());

    public static a_2<BLEStatus> getEntries() {
        return $ENTRIES;
    }
}
