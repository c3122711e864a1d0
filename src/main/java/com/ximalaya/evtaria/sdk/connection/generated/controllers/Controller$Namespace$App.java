/*
 * Links the app namespace to AppController, the same class the app ability maps to.
 */
package com.ximalaya.evtaria.sdk.connection.generated.controllers;

import com.ximalaya.evtaria.sdk.connection.capability_agents.app.AppController;

class Controller$Namespace$App {
    public Controller$Namespace$App() {}

    public static Class getControllerName() {
        return AppController.class;
    }
}
