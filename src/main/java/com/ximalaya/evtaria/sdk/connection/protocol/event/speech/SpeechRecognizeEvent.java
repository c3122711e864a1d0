/*
 * Event tagged in its constructor with namespace "Speech" and name "Recognize", carrying a
 * `SpeechRecognizePayload` body.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.event.speech;

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.event.SpeechRecognizePayload;
import com.ximalaya.evtaria.sdk.connection.protocol.Event;

public final class SpeechRecognizeEvent extends Event<SpeechRecognizePayload> {
    public SpeechRecognizeEvent() {
        super.setNamespace("Speech");
        super.setName("Recognize");
    }
}
