/*
 * Its static getControllerName returns the AppController class object, and the class holds no
 * state.
 */
package com.ximalaya.evtaria.kid.connection.generated.controllers;

import com.ximalaya.evtaria.kid.connection.capability_agents.app.AppController;

public class Controller$Ability$AppAbility {
    public Controller$Ability$AppAbility() {}
    public static Class getControllerName() {
        return AppController.class;
    }
}
