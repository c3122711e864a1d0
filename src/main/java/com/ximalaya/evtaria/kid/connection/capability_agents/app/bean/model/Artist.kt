/*
 * Holds an artist id and name, each defaulting to an empty string.
 */
package com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.model

import androidx.annotation.Keep

@Keep
data class Artist(var id: String = "", var name: String = "")
