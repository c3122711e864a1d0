/*
 * Keeps JSON-encoded values in a multi-process MMKV store, each wrapped in an Entry that carries
 * an absolute expiry time. init must run first; until then reads return null and writes do
 * nothing.
 */
package cache

import app.util4.JsonUtil
import com.tencent.mmkv.MMKV

/** 简单的 MMKV 缓存，用于预下载数据，条目带过期时间 */
object PredownloadCache {

    @JvmStatic
    fun <T> getCached(key: String, clz: Class<T>): T? {
        val m = mmkv ?: return null
        val json = m.getString(key, null) ?: return null

        val entry = try {
            JsonUtil.fromJson(json, Entry::class.java)
        } catch (e: Exception) {
            // An entry that cannot be parsed is removed, so later reads do not try to parse it
            // again.
            m.removeValueForKey(key)
            return null
        }
        if (entry == null) return null
        // An entry stored at time T with ttlMs 60000 and read at T+60001 is deleted, and null is
        // returned.
        if (entry.expireAtMs < System.currentTimeMillis()) {
            m.removeValueForKey(key)
            return null
        }
        val data = entry.data
        if (data.isNullOrBlank()) return null
        return JsonUtil.fromJson(data, clz)
    }

    @JvmStatic
    fun putCached(key: String, value: Any, ttlMs: Long) {
        val m = mmkv ?: return
        // Any failure while serializing or writing is swallowed, leaving an earlier value under
        // the key untouched.
        try {
            val entry = Entry(
                System.currentTimeMillis() + ttlMs,
                JsonUtil.toJson(value)
            )
            m.putString(key, JsonUtil.toJson(entry))
        } catch (e: Exception) {
        }
    }

    fun init() {
        mmkv = MMKV.mmkvWithID("predownload", MMKV.MULTI_PROCESS_MODE)
    }

    @JvmStatic
    fun clearAll() {
        mmkv?.clearAll()
    }

    private var mmkv: MMKV? = null

    data class Entry(val expireAtMs: Long, val data: String?)
}
