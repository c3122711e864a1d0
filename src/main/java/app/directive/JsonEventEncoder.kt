/*
 * Serializes an event packet to JSON with Gson and leaves out every field whose name starts with
 * an underscore.
 */
package app.directive

import app.sdk.WebSocketClient2
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder

class JsonEventEncoder(private val sdkContext: WebSocketClient2) : EventEncoder {

    override fun encode(event: EventPacket): String {
        val gb = GsonBuilder()
        gb.setExclusionStrategies(UnderscoreFieldExclusion())
        return gb.create().toJson(event)
    }


    // 序列化时跳过以下划线开头的字段
    class UnderscoreFieldExclusion : ExclusionStrategy {

        override fun shouldSkipClass(clazz: Class<*>?): Boolean {
            return false
        }

        override fun shouldSkipField(f: FieldAttributes?): Boolean {
            // A field such as _ts is skipped; a null attribute or a null name is kept.
            return f?.name?.startsWith("_") ?: false
        }

    }

}
