/*
 * Mutable location context bean pairing a GPS value with an address; the super constructor tags it
 * with the fixed name location.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.location.bean;

import com.ximalaya.evtaria.sdk.connection.controller.ControllerContext;

public final class LocationContext extends ControllerContext{

    private GPS gps;
    private Address address;

    /**
     * Either argument may be null; the constructor stores both without checks.
     */
    public LocationContext(GPS gps, Address address){
        super("location");

        this.gps = gps;
        this.address = address;
    }

    public final Address getAddress() {
        return address;
    }

    public final GPS getGps() {
        return gps;
    }

    public final void setAddress(Address address) {
        this.address = address;
    }

    public final void setGps(GPS gps) {
        this.gps = gps;
    }
}
