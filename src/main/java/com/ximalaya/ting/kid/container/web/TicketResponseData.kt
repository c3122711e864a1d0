/*
 * Holds a nullable ticket string returned as bridge response data.
 */
package com.ximalaya.ting.kid.container.web

import androidx.annotation.Keep

@Keep
data class TicketResponseData(val ticket: String?)
