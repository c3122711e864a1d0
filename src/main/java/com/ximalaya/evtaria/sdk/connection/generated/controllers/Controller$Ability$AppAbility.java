/*
 * Maps the app ability to its controller: getControllerName returns the AppController class
 * itself, not a name string.
 */
package com.ximalaya.evtaria.sdk.connection.generated.controllers;

import com.ximalaya.evtaria.sdk.connection.capability_agents.app.AppController;

public class Controller$Ability$AppAbility {
    public Controller$Ability$AppAbility() {}

    public static Class getControllerName() {
        return AppController.class;
    }
}
