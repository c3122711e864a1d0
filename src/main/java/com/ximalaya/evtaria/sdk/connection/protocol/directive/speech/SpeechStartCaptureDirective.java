/*
 * Directive tagged with namespace "Speech" and name "StartCapture", carrying the `EmptyPayload`
 * type from the speech directive beans.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.directive.speech;

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.directive.EmptyPayload;
import com.ximalaya.evtaria.sdk.connection.protocol.Directive;

public final class SpeechStartCaptureDirective extends Directive<EmptyPayload> {
    public SpeechStartCaptureDirective() {
        super.setNamespace("Speech");
        super.setName("StartCapture");
    }
}
