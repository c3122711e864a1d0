/*
 * A payload with four optional speaker-state parts: player, playing, power and volume.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.directive

import com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.model.SpeakerPlayer
import com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.model.SpeakerPlaying
import com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.model.SpeakerPower
import com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.model.SpeakerVolume
import com.ximalaya.evtaria.sdk.connection.protocol.Payload

class ReversePlayPayload : Payload {
    /**
     * Every part defaults to null, so a part missing from the message stays null instead of an
     * empty object.
     */
    var player: SpeakerPlayer? = null
    var playing: SpeakerPlaying? = null
    var power: SpeakerPower? = null
    var speaker: SpeakerVolume? = null
}
