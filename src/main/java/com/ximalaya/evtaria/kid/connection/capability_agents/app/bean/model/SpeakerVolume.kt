/*
 * Holds the mute flag and volume level; neither has a default, so callers must supply both.
 */
package com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model

import androidx.annotation.Keep

@Keep
data class SpeakerVolume(
    val muted: Boolean,
    val volume: Int
)
