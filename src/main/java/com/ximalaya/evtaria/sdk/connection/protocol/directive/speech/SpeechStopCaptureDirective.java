/*
 * Directive tagged with namespace "Speech" and name "StopCapture", carrying the `EmptyPayload`
 * type from the speech directive beans.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.directive.speech;

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.directive.EmptyPayload;
import com.ximalaya.evtaria.sdk.connection.protocol.Directive;

public final class SpeechStopCaptureDirective extends Directive<EmptyPayload> {
    public SpeechStopCaptureDirective() {
        super.setNamespace("Speech");
        super.setName("StopCapture");
    }
}
