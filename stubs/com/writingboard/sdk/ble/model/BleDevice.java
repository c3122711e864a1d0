// Stands in for the writing-board vendor SDK's Bluetooth device (its SDK is not served by any
// registry): a board found by a Bluetooth scan, known by its name and address.
package com.writingboard.sdk.ble.model;

public class BleDevice {

    private final String name;
    private final String address;

    public BleDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
