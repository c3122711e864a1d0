/*
 * Directive payload asking to play speech from a URL, with the text it speaks and a token naming
 * the item.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.directive;

import com.ximalaya.evtaria.sdk.connection.protocol.Payload;

public final class SpeechPlayUrlPayload implements Payload {
    /**
     * Fields start null and the setters accept null, so a reader must handle any of the three
     * being absent.
     */
    private java.lang.String text;
    private java.lang.String token;
    private java.lang.String url;

    public final java.lang.String getText() {
        return text;
    }
    public final java.lang.String getToken() {
        return token;
    }
    public final java.lang.String getUrl() {
        return url;
    }
    public final void setText(java.lang.String text) {
        this.text = text;
    }
    public final void setToken(java.lang.String token) {
        this.token = token;
    }
    public final void setUrl(java.lang.String url) {
        this.url = url;
    }
}
