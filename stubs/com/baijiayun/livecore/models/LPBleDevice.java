// Stands in for the live SDK's record of a Bluetooth writing board (the SDK core, which no registry
// serves): a board the room has found or connected, known by its name and address.
package com.baijiayun.livecore.models;

public class LPBleDevice {

    public String name;
    public String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
