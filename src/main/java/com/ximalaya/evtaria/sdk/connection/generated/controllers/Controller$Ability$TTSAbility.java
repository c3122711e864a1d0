/*
 * Links the TTS ability to SpeechController, the same controller the ASR ability maps to.
 */
package com.ximalaya.evtaria.sdk.connection.generated.controllers;

import speech.SpeechController;

class Controller$Ability$TTSAbility {
    public Controller$Ability$TTSAbility() {}

    public static Class getControllerName() {
        return SpeechController.class;
    }
}
