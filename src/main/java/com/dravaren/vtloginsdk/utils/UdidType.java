/*
 * Three plain constants with no fields or behavior of their own.
 */
package com.dravaren.vtloginsdk.utils;

public enum UdidType {
    MAC_ADDRESS,           //MAC地址
    SERIAL_NUMBER,
    DRAVAREN_ID
}
