/*
 * Bean describing one synthesized speech item by token and URL, with its audio metadata in an
 * Extra; SpeechPlaybackFailedPayload embeds it.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean;

public final class Tts {
    /**
     * Null until setExtra is called; nothing here creates one.
     */
    private Extra extra;
    private java.lang.String token;
    private java.lang.String url;

    public final Extra getExtra() {
        return extra;
    }
    public final java.lang.String getToken() {
        return token;
    }
    public final java.lang.String getUrl() {
        return url;
    }
    public final void setExtra(Extra extra) {
        this.extra = extra;
    }
    public final void setToken(java.lang.String token) {
        this.token = token;
    }
    public final void setUrl(java.lang.String url) {
        this.url = url;
    }
}
