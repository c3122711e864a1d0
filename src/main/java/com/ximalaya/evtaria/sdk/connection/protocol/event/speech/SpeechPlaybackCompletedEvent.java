/*
 * Event tagged in its constructor with namespace "Speech" and name "PlaybackCompleted", carrying a
 * `SpeechPlaybackCompletedPayload` body.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.event.speech;

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.event.SpeechPlaybackCompletedPayload;
import com.ximalaya.evtaria.sdk.connection.protocol.Event;

public final class SpeechPlaybackCompletedEvent extends Event<SpeechPlaybackCompletedPayload> {
    public SpeechPlaybackCompletedEvent() {
        super.setNamespace("Speech");
        super.setName("PlaybackCompleted");
    }
}
