/*
 * Event payload for failed speech playback, pairing an error with the failing Tts item.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.event;

import com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.Tts;
import com.ximalaya.evtaria.sdk.connection.protocol.Payload;

public final class SpeechPlaybackFailedPayload implements Payload {

	private Error error;
	/**
	 * Carries the whole Tts, so its url, token and audio metadata travel with the failure.
	 */
	private Tts tts;
	
	public final Error getError() {
		return error;
	}
	public final Tts getTts() {
		return tts;
	}
	public final void setError(Error error) {
		this.error = error;
	}
	public final void setTts(Tts tts) {
		this.tts = tts;
	}
}
