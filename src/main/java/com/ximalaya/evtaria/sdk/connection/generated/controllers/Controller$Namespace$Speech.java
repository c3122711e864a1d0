/*
 * Links the speech namespace to SpeechController, shared by the ASR and TTS abilities.
 */
package com.ximalaya.evtaria.sdk.connection.generated.controllers;

import speech.SpeechController;

class Controller$Namespace$Speech {
    public Controller$Namespace$Speech() {}

    public static Class getControllerName() {
        return SpeechController.class;
    }
}
