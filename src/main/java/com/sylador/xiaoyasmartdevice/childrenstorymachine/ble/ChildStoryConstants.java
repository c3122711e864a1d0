/*
 * Holds the UUIDs of the story machine's own GATT service and characteristics, plus standard
 * Bluetooth SIG service, characteristic and descriptor UUIDs.
 */
package com.sylador.xiaoyasmartdevice.childrenstorymachine.ble;

import java.util.UUID;

public class ChildStoryConstants {
    /**
     * The manager's scan filter and its advertising-data check both match this service UUID.
     */
    public static final UUID CHILD_DEVICE_SERVICE_UUID = UUID.fromString("8AC32D3f-5CB9-BBAB-BEC2-EE689162E626");
    public static final UUID CHILD_DEVICE_WRITE_CHARACTERISTIC_UUID = UUID.fromString("8AC32D3f-5CB9-BBAB-BEC2-EE689162E721");
    public static final UUID CHILD_DEVICE_NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("8AC32D3f-5CB9-BBAB-BEC2-EE689162E722");
    public static final UUID CHILD_DEVICE_GET_SN_CHARACTERISTIC_UUID = UUID.fromString("8AC32D3f-5CB9-BBAB-BEC2-EE689162E723");

    /**
     * Standard Client Characteristic Configuration descriptor (0x2902), which a client writes to
     * turn notifications or indications on.
     */
    public static final UUID CLIENT_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Standard Generic Attribute service (0x1801) and its Service Changed characteristic (0x2A05).
     */
    public static final UUID GATT_SERVICE_UUID = UUID.fromString("00001801-0000-1000-8000-00805F9B34FB");
    public static final UUID SERVICE_CHANGE_UUID = UUID.fromString("00002A05-0000-1000-8000-00805F9B34FB");
    /**
     * Standard Generic Access service (0x1800) and its Device Name characteristic (0x2A00).
     */
    public static final UUID GAP_SERVICE_UUID = UUID.fromString("00001800-0000-1000-8000-00805F9B34FB");
    public static final UUID DEVICE_NAME_UUID = UUID.fromString("00002A00-0000-1000-8000-00805F9B34FB");
}
