/*
 * Payload of the App SetStatus directive, grouping four speaker models whose types match the four
 * SpeakerPlayerListener callbacks one to one. No constructor sets them, so any field the sender
 * leaves out stays null and readers must check each getter before use.
 */
package com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.directive;

import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPlayer;
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPlaying;
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPower;
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerVolume;
import com.ximalaya.evtaria.kid.connection.protocol.Payload;

public final class ReversePlayPayload implements Payload {

	private SpeakerPlayer player;
	private SpeakerPlaying playing;
	private SpeakerPower power;
	/**
	 * The field is named speaker although it holds the SpeakerVolume model, and getSpeaker and
	 * setSpeaker follow that name, not the type.
	 */
	private SpeakerVolume speaker;

	public final SpeakerPlayer getPlayer() {
		return player;
	}

	public final SpeakerPlaying getPlaying() {
		return playing;
	}

	public final SpeakerPower getPower() {
		return power;
	}

	public final SpeakerVolume getSpeaker() {
		return speaker;
	}

	public final void setPlayer(SpeakerPlayer value) {
		this.player = value;
	}

	public final void setPlaying(SpeakerPlaying value) {
		this.playing = value;
	}

	public final void setPower(SpeakerPower value) {
		this.power = value;
	}

	public final void setSpeaker(SpeakerVolume value) {
		this.speaker = value;
	}
}
