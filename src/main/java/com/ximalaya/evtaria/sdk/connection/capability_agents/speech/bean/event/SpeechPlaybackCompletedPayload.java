/*
 * Event payload reporting that speech playback finished, naming the played item only by its token.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.event;

import com.ximalaya.evtaria.sdk.connection.protocol.Payload;

public final class SpeechPlaybackCompletedPayload implements Payload {
	private java.lang.String token;

	public final java.lang.String getToken() {
		return token;
	}

	public final void setToken(java.lang.String token) {
		this.token = token;
	}
}
