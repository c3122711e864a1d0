/*
 * Event tagged in its constructor with namespace "Speech" and name "PlaybackFailed", carrying a
 * `SpeechPlaybackFailedPayload` body.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.event.speech;

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.event.SpeechPlaybackFailedPayload;
import com.ximalaya.evtaria.sdk.connection.protocol.Event;

public final class SpeechPlaybackFailedEvent extends Event<SpeechPlaybackFailedPayload> {
    public SpeechPlaybackFailedEvent() {
        super.setNamespace("Speech");
        super.setName("PlaybackFailed");
    }
}
