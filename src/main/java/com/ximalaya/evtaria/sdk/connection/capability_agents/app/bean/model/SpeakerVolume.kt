/*
 * Pairs a speaker's mute flag with its integer volume level.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.model

import androidx.annotation.Keep

@Keep
data class SpeakerVolume(val muted: Boolean, val volume: Int)
