/*
 * Like Controller$Ability$AppAbility, its static getControllerName returns AppController.class and
 * it keeps no state.
 */
package com.ximalaya.evtaria.kid.connection.generated.controllers;

import com.ximalaya.evtaria.kid.connection.capability_agents.app.AppController;

public class Controller$Namespace$App {
    public Controller$Namespace$App() {}
    public static Class getControllerName() {
        return AppController.class;
    }
}
