/*
 * Links the location namespace to LocationController, matching the location ability mapping.
 */
package com.ximalaya.evtaria.sdk.connection.generated.controllers;

import location.LocationController;

class Controller$Namespace$Location {
    public Controller$Namespace$Location() {}

    public static Class getControllerName() {
        return LocationController.class;
    }
}
