/*
 * Event payload describing a recognition request: audio format, phase and VAD setting as strings,
 * plus three boolean mode flags.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.event;

import com.ximalaya.evtaria.sdk.connection.protocol.Payload;

public final class SpeechRecognizePayload implements Payload {
	/**
	 * Boolean fields default to false, so ask_free, one_shot and progressive_mode are off unless
	 * set.
	 */
	private boolean ask_free; 
	/**
	 * Format, phase and vad are free strings; nothing here restricts them to a fixed set of
	 * values.
	 */
	private java.lang.String format; 
	private boolean one_shot; 
	private java.lang.String phase; 
	private boolean progressive_mode; 
    private java.lang.String vad;

	/**
	 * Boolean getters use get, not is; bean introspection accepts both for a primitive boolean.
	 */
	public final boolean getAsk_free() {
		return ask_free;
	}

	public final java.lang.String getFormat() {
		return format;
	}

	public final boolean getOne_shot() {
		return one_shot;
	}

	public final java.lang.String getPhase() {
		return phase;
	}

	public final boolean getProgressive_mode() {
		return progressive_mode;
	}

    public final java.lang.String getVad() {
        return vad;
    }

	public final void setAsk_free(boolean ask_free) {
		this.ask_free = ask_free;
	}

	public final void setFormat(java.lang.String format) {
		this.format = format;
	}

	public final void setOne_shot(boolean one_shot) {
		this.one_shot = one_shot;
	}

	public final void setPhase(java.lang.String phase) {
		this.phase = phase;
	}

	public final void setProgressive_mode(boolean progressive_mode) {
		this.progressive_mode = progressive_mode;
	}

	public final void setVad(java.lang.String vad) {
        this.vad = vad;
    }
}
