package app.util4

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * One shared Gson instance. fromJsonType takes a Type so generic targets keep their type
 * arguments.
 */
object JsonUtil {
    /** The object itself, for callers that reach it as JsonUtil.instance. */
    @JvmField
    val instance: JsonUtil = this

    private val gson = Gson()
    fun <T> fromJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)
    fun <T> fromJsonType(json: String, type: Type): T = gson.fromJson(json, type)
    fun toJson(any: Any?): String = gson.toJson(any)
}
