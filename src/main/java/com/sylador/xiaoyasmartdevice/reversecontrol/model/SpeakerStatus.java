/*
 * Gson model of a speaker's state: player, playing item, power and volume objects, plus a flag for
 * hiding the playlist. @Keep stops code shrinking from renaming these fields, so Gson can still
 * match them to JSON keys by name.
 */
package com.sylador.xiaoyasmartdevice.reversecontrol.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPlayer;
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPlaying;
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerPower;
import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model.SpeakerVolume;

@Keep
public final class SpeakerStatus {
    /**
     * Reading accepts either the snake_case or the camelCase key. Writing always uses
     * hide_playlist.
     */
    @SerializedName(value = "hide_playlist", alternate = {"hidePlaylist"})
    private boolean hidePlaylist;
    private SpeakerPlayer player;
    private SpeakerPlaying playing;
    private SpeakerPower power;
    /**
     * The volume object is read from and written to the JSON key speaker, after this field's name.
     */
    private SpeakerVolume speaker;

    public final boolean getHidePlaylist() {
        return this.hidePlaylist;
    }

    public final SpeakerPlayer getPlayer() {
        return this.player;
    }

    public final SpeakerPlaying getPlaying() {
        return this.playing;
    }

    public final SpeakerPower getPower() {
        return this.power;
    }

    public final SpeakerVolume getSpeaker() {
        return this.speaker;
    }

    public final void setHidePlaylist(boolean hidePlaylist) {
        this.hidePlaylist = hidePlaylist;
    }

    public final void setPlayer(SpeakerPlayer speakerPlayer) {
        this.player = speakerPlayer;
    }

    public final void setPlaying(SpeakerPlaying speakerPlaying) {
        this.playing = speakerPlaying;
    }

    public final void setPower(SpeakerPower speakerPower) {
        this.power = speakerPower;
    }

    public final void setSpeaker(SpeakerVolume speakerVolume) {
        this.speaker = speakerVolume;
    }

    /**
     * hidePlaylist is not part of this text.
     */
    @Override
    public String toString() {
        return "SpeakerStatus(playing=" + this.playing + ", player=" + this.player + ", power=" + this.power + ", " +
                "speaker=" + this.speaker + 
                ')';
    }
}
