/*
 * Directive tagged in its constructor with namespace "Speech" and the lowercase-initial name
 * "ttsStart", carrying a `SpeechTtsPayload` body.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.directive.speech;

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.directive.SpeechTtsPayload;
import com.ximalaya.evtaria.sdk.connection.protocol.Directive;

public final class SpeechttsStartDirective extends Directive<SpeechTtsPayload> {
    public SpeechttsStartDirective() {
        super.setNamespace("Speech");
        super.setName("ttsStart");
    }
}
