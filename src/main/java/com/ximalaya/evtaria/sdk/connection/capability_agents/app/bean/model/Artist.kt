/*
 * An artist's id and name, both defaulting to empty strings.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.model

import androidx.annotation.Keep

@Keep
data class Artist(
    var id: String = "",
    var name: String = ""
)
