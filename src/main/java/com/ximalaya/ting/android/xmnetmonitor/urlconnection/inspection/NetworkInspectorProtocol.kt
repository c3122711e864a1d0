/*
 * Holds protocol types that do no work: Event's factory, setters and build all hand back the same
 * empty object, so builder chains compile without storing anything, while the intercept rule and
 * criteria classes are immutable holders of enums and strings.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.inspection

/*
 * 协议类型的空实现: builder 方法返回自身, 序列化结果为 null.
 * */
internal class NetworkInspectorProtocol {
    class Event {
        companion object {
            fun newBuilder(): Event {
                return Event()
            }
        }

        fun build(): Event {
            return this
        }

        fun setHttpConnectionEvent(event: HttpConnectionEvent): Event {
            return this
        }

        fun setTimestamp(timestamp: Long): Event {
            return this
        }

        /**
         * Callers must cope with null here, since nothing is ever serialized.
         */
        fun toByteArray(): ByteArray? {
            return null
        }
    }

    class HttpConnectionEvent {

        /**
         * Returns Unit rather than a Builder, so an HttpConnectionEvent is made through
         * Builder().build().
         */
        fun newBuilder() {
            return
        }

        class Builder {
            fun build(): HttpConnectionEvent {
                return HttpConnectionEvent()
            }
        }
    }

    enum class MatchingText {
        PLAIN,
        REGEX
    }

    class InterceptCriteria(
        val method: Method, val protocol: Protocol,
        val port: String, val host: String, val path: String,
        val query: String
    ) {
        enum class Protocol {
            PROTOCOL_UNSPECIFIED,
            PROTOCOL_HTTPS,
            PROTOCOL_HTTP
        }

        enum class Method {
            METHOD_UNSPECIFIED,
            METHOD_GET,
            METHOD_POST
        }
    }

    class InterceptRule(
        val enabled: Boolean,
        val criteria: InterceptCriteria
    )
}
