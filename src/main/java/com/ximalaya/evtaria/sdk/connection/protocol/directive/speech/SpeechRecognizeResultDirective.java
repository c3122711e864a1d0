/*
 * Directive tagged in its constructor with namespace "Speech" and name "RecognizeResult", carrying
 * a `SpeechRecognizeResultPayload` body.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.directive.speech;

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.directive.SpeechRecognizeResultPayload;
import com.ximalaya.evtaria.sdk.connection.protocol.Directive;

public final class SpeechRecognizeResultDirective extends Directive<SpeechRecognizeResultPayload> {
    public SpeechRecognizeResultDirective() {
        super.setNamespace("Speech");
        super.setName("RecognizeResult");
    }
}
