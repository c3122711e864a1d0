/*
 * Links the location ability to LocationController; getControllerName returns that class object.
 */
package com.ximalaya.evtaria.sdk.connection.generated.controllers;

import location.LocationController;

class Controller$Ability$LocationAbility {
    public Controller$Ability$LocationAbility() {}

    public static Class getControllerName() {
        return LocationController.class;
    }
}
