package core.kid.base.analytics.tracker

import com.ximalaya.ting.android.xmtrace.XmTraceApi

/**
 * Builds one analytics event and hands it to XmTraceApi. An event has a meta id and either a page
 * (a page view) or a service id (a click by default, or "slipPage", "dialogView", "others"...),
 * and string properties; values are sent as their text, and null values are left out.
 */
class EventTracker {

    private val event = TrackEvent()

    fun setEventId(id: Int) {
        event.setEventId(id)
    }

    fun setEventIdWithPage(id: Int, page: String?) {
        event.setPageEvent(id, page)
    }

    fun setEvent(id: Int, page: String?) = setEventIdWithPage(id, page)

    fun put(key: String, value: Any?) {
        event.put(key, value)
    }

    fun setExtra(key: String, value: Any?) = put(key, value)

    fun track() {
        event.send()
    }

    fun commit() = track()

    /**
     * An event given by its meta id and service id.
     */
    open class Event {
        @JvmField
        var metaId: Int = 0

        @JvmField
        var serviceId: String? = null

        protected var page: String? = null
        private val props = LinkedHashMap<String, String>()

        fun put(key: String, value: Any?) {
            if (value != null) props[key] = value.toString()
        }

        fun send() {
            val builder = XmTraceApi.EventBuilder()
            val pageId = page
            if (pageId != null) {
                builder.setPageViewMeta(metaId, pageId)
            } else {
                builder.setMetaId(metaId).setServiceId(serviceId ?: "click")
            }
            for ((key, value) in props) {
                builder.putProp(key, value)
            }
            builder.send()
        }
    }

    class TrackEvent : Event() {

        var eventId: Int
            get() = metaId
            set(value) {
                metaId = value
            }

        var pageType: String?
            get() = serviceId
            set(value) {
                serviceId = value
            }

        @JvmName("applyEventId")
        fun setEventId(id: Int) {
            metaId = id
        }

        fun withEventId(id: Int) = setEventId(id)

        fun setPageEvent(id: Int, page: String?) {
            metaId = id
            this.page = page
        }

        fun setEventIdAndPage(id: Int, page: String?) = setPageEvent(id, page)

        fun setClickEvent(id: Int, module: String?, serviceId: String?) {
            metaId = id
            this.serviceId = serviceId
            if (module != null) put("moduleName", module)
        }

        fun setLevel3(id: Int): TrackEvent {
            metaId = id
            return this
        }

        fun setSlideDescription(serviceId: String?): TrackEvent {
            this.serviceId = serviceId
            return this
        }

        fun add(key: String, value: Any?): TrackEvent {
            put(key, value)
            return this
        }

        var category: String?
            get() = serviceId
            set(value) {
                serviceId = value
            }

        fun pageView(id: Int, page: String?) = setPageEvent(id, page)

        fun begin(id: Int, module: String?, serviceId: String?) = setClickEvent(id, module, serviceId)

        fun setEventId(id: Int, module: String?, serviceId: String?) = setClickEvent(id, module, serviceId)

        fun putParam(key: String, value: Any?) = put(key, value)

        fun track() = send()

        fun trace() = send()
    }

    class Builder : Event() {

        fun setItemId(id: Int) {
            metaId = id
        }

        fun setItemIdWithPage(id: Int, page: String?) {
            metaId = id
            this.page = page
        }
    }
}
