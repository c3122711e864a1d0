/*
 * Declares a single callback that receives each analytics Event to be sent.
 */
package com.ximalaya.ting.kid.domain.service

import com.ximalaya.ting.kid.domain.model.anaytics.Event

interface IAnalyticsListener {

    fun sendEvent(event: Event)

}
