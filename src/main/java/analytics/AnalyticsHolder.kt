/*
 * Forwards analytics events to the listener set by init; until init runs, the listener is null and
 * events are dropped without error.
 */
package analytics

import com.ximalaya.ting.kid.domain.model.anaytics.Event
import com.ximalaya.ting.kid.domain.service.IAnalyticsListener

object AnalyticsHolder {

    private var listener: IAnalyticsListener? = null

    fun init(analyticsImpl: IAnalyticsListener) {
        listener = analyticsImpl
    }

    fun sendEvent(event: Event) {
        listener?.sendEvent(event)
    }

}
