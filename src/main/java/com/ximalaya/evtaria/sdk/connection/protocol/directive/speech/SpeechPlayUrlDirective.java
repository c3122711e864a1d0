/*
 * Directive tagged in its constructor with namespace "Speech" and name "PlayUrl", carrying a
 * `SpeechPlayUrlPayload` body.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.directive.speech;

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.directive.SpeechPlayUrlPayload;
import com.ximalaya.evtaria.sdk.connection.protocol.Directive;

public final class SpeechPlayUrlDirective extends Directive<SpeechPlayUrlPayload> {
    public SpeechPlayUrlDirective() {
        super.setNamespace("Speech");
        super.setName("PlayUrl");
    }
}
