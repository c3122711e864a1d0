/*
 * Holds the global current connection mode, starting in Wi-Fi mode.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.connect;

public class ConnectMode {
    public static int currentMode = Mode.WIFIMODE;
}
