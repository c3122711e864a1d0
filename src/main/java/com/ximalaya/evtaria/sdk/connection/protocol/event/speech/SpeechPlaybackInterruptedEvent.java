/*
 * Event tagged in its constructor with namespace "Speech" and name "PlaybackInterrupted", carrying
 * a `SpeechPlaybackInterruptedPayload` body.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.event.speech;

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.event.SpeechPlaybackInterruptedPayload;
import com.ximalaya.evtaria.sdk.connection.protocol.Event;

public final class SpeechPlaybackInterruptedEvent extends Event<SpeechPlaybackInterruptedPayload> {
    public SpeechPlaybackInterruptedEvent() {
        super.setNamespace("Speech");
        super.setName("PlaybackInterrupted");
    }
}
