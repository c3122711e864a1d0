/*
 * Directive payload asking for speech synthesis of a text, tagged with a token.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.directive;

import com.ximalaya.evtaria.sdk.connection.protocol.Payload;

public final class SpeechTtsPayload implements Payload {
    private java.lang.String text; 
    /**
     * TTSAbility.speak takes the same pair of a token and a text.
     */
    private java.lang.String token;

    public final java.lang.String getText() {
        return text;
    }

    public final java.lang.String getToken() {
        return token;
    }

    public final void setText(java.lang.String text) {
        this.text = text;
    }

    public final void setToken(java.lang.String token) {
        this.token = token;
    }
}
