/*
 * Event tagged with namespace "Speech" and name "RecognizeEnded", carrying the `EmptyPayload` type
 * from the speech event beans.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.event.speech;

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.event.EmptyPayload;
import com.ximalaya.evtaria.sdk.connection.protocol.Event;

public final class SpeechRecognizeEndedEvent extends Event<EmptyPayload> {
    public SpeechRecognizeEndedEvent() {
        super.setNamespace("Speech");
        super.setName("RecognizeEnded");
    }
}
