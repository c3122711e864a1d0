/*
 * Links the ASR ability to SpeechController; getControllerName returns that class object.
 */
package com.ximalaya.evtaria.sdk.connection.generated.controllers;

import speech.SpeechController;

class Controller$Ability$AsrAbility {
    public Controller$Ability$AsrAbility() {}

    public static Class getControllerName() {
        return SpeechController.class;
    }
}
