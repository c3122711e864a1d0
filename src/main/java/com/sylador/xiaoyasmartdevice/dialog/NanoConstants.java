/*
 * Integer type codes for the two nano kinds, normal and battery.
 */
package com.sylador.xiaoyasmartdevice.dialog;

public class NanoConstants {
    /**
     * 普通nano
     */
    public static final int TYPE_NANO_NORMAL = 0;
    /**
     * 电池nano
     */
    public static final int TYPE_NANO_BATTERY = 1;
}
