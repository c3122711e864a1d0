/*
 * Integer identifiers for the Wi-Fi and Bluetooth connection modes.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.connect;

public class Mode {
    public static int WIFIMODE = 0;
    public static int BLUEMODE = 1;
}
