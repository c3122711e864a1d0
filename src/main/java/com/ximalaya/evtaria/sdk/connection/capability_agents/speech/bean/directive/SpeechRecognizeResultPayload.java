/*
 * Directive payload carrying recognized text and an integer end flag.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.directive;

import com.ximalaya.evtaria.sdk.connection.protocol.Payload;

public final class SpeechRecognizeResultPayload implements Payload {
	/**
	 * Kept as an int, whereas AsrListener.onAsrResult receives end_flag as a boolean.
	 */
	private int end_flag; 
	private String text; 

	public final int getEnd_flag() {
		return end_flag;
	}

	public final java.lang.String getText() {
		return text;
	}

	public final void setEnd_flag(int end_flag) {
		this.end_flag = end_flag;
	}

	public final void setText(java.lang.String text) {
		this.text = text;
	}
}
