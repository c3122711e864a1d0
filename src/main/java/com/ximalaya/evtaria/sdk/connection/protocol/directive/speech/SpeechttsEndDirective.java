/*
 * Directive tagged in its constructor with namespace "Speech" and the lowercase-initial name
 * "ttsEnd", carrying a `SpeechTtsPayload`.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.directive.speech;

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.directive.SpeechTtsPayload;
import com.ximalaya.evtaria.sdk.connection.protocol.Directive;

public final class SpeechttsEndDirective extends Directive<SpeechTtsPayload> {
    public SpeechttsEndDirective() {
        super.setNamespace("Speech");
        super.setName("ttsEnd");
    }
}
