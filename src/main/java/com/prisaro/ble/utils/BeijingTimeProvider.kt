/*
 * Returns the current time as an ISO 8601 string with a +08:00 offset. fetch returns a cached
 * value younger than five seconds; otherwise it takes the mutex, checks the cache again and calls
 * performFetch. performFetch sends a GET to timeUrl and tries the JSON body fields first, then the
 * Date header, then the device clock. The two @Volatile cache fields are written only while the
 * mutex is held.
 */
package com.prisaro.ble.utils

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 获取北京时区时间
 *
 * 第一优先级请求 [timeUrl] 的时间服务（地址来自配置 [com.prisaro.ble.PrisaroBleConfig.timeUrl]；为空时直接用本地时间）
 *   - body 中的 sysTime2 / sysTime1 解析后返回 `2001-07-27T20:17:20+08:00`
 *   - body 不含可解析时间时，读 header `Date`（有明确时区，会被按 GMT 解析后转北京时区输出）
 *
 * 任何失败迭代都回落到本地系统时间（按北京时区格式化）。同时带 5s TTL 缓存。
 */
class BeijingTimeProvider(private val timeUrl: String) {

    companion object {
        private const val FETCH_TIMEOUT_MS = 3000
        private const val CACHE_TTL_MS = 5_000L
    }

    private val mutex = Mutex()

    @Volatile
    private var cachedValue: String? = null

    @Volatile
    private var cachedAtMs: Long = 0L

    suspend fun fetch(): String = withContext(Dispatchers.IO) {
        // 快路径：缓存命中
        cachedValue?.let { cached ->
            if (System.currentTimeMillis() - cachedAtMs < CACHE_TTL_MS) return@withContext cached
        }
        // 慢路径：争锁取值
        mutex.withLock {
            // Second check: a coroutine that waited on the lock sees the value just stored by the
            // holder, so concurrent misses make only one request.
            cachedValue?.let { cached ->
                if (System.currentTimeMillis() - cachedAtMs < CACHE_TTL_MS) return@withContext cached
            }
            val value = performFetch()
            cachedValue = value
            // The timestamp is taken after the fetch, so the TTL counts from when the value was
            // stored, not from the time it reports.
            cachedAtMs = System.currentTimeMillis()
            value
        }
    }

    private fun performFetch(): String {
        val conn = runCatching {
            HttpConnectionHook.connect(URL(timeUrl)) as HttpURLConnection
        }.getOrNull() ?: return formatLocal()
        return try {
            conn.requestMethod = "GET"
            conn.connectTimeout = FETCH_TIMEOUT_MS
            conn.readTimeout = FETCH_TIMEOUT_MS

            val body = try {
                conn.inputStream.bufferedReader().use { it.readText() }
            } catch (_: Throwable) { null }
            val bodyJson = body?.let {
                try { JSONObject(it) } catch (_: Throwable) { null }
            }
            bodyJson?.let { formatSuningBody(it) }?.let { return it }

            // body 不可解析 → 用 header Date（有明确时区，会按 GMT 解析后转北京输出）
            val dateHeader = conn.getHeaderField("Date")
            if (!dateHeader.isNullOrBlank()) {
                formatHttpDateHeader(dateHeader)?.let { return it }
            }

            // 全部失败 → 本地时间
            formatLocal()
        } catch (_: Exception) {
            formatLocal()
        } finally {
            try { conn.disconnect() } catch (_: Throwable) {}
        }
    }

    /**
     * 解析苏宁返回的 body：
     * 优先 sysTime2（yyyy-MM-dd HH:mm:ss，视为北京时区），否则 sysTime1（14 位数字 yyyyMMddHHmmss）
     */
    private fun formatSuningBody(obj: JSONObject): String? {
        val sysTime2 = obj.optString("sysTime2").takeIf { it.isNotEmpty() }
        // The regex checks shape only, not ranges; the space becomes T and +08:00 is appended with
        // no conversion, so the value is taken as already in Beijing time.
        if (sysTime2 != null && Regex("""^\d{4}-\d{2}-\d{2} \d{2}:\d{2}:\d{2}$""")
                .matches(sysTime2)
        ) {
            return sysTime2.replace(' ', 'T') + "+08:00"
        }
        val sysTime1 = obj.optString("sysTime1").takeIf { it.isNotEmpty() } ?: return null
        // Exactly 14 digits are sliced as yyyyMMddHHmmss; any other length or a non-digit returns
        // null.
        return if (sysTime1.length == 14 && sysTime1.all { it.isDigit() }) {
            val y = sysTime1.substring(0, 4)
            val mo = sysTime1.substring(4, 6)
            val d = sysTime1.substring(6, 8)
            val h = sysTime1.substring(8, 10)
            val mi = sysTime1.substring(10, 12)
            val se = sysTime1.substring(12, 14)
            "$y-$mo-${d}T$h:$mi:$se+08:00"
        } else null
    }

    /** 解析 header `Date` (RFC 1123, 总是 GMT) → 转北京 ISO 8601 */
    private fun formatHttpDateHeader(header: String): String? {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        val date = runCatching { sdf.parse(header) }.getOrNull() ?: return null
        return formatBeijing(date)
    }

    private fun formatLocal(): String = formatBeijing(Date())

    private fun formatBeijing(date: Date): String {
        // This fixed zone has no daylight rules, and the fields are read in it whatever the device
        // zone is, so 16:00:00 UTC renders as 00:00:00 on the next day.
        val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"), Locale.US).apply {
            time = date
        }
        return String.format(
            Locale.US,
            "%04d-%02d-%02dT%02d:%02d:%02d+08:00",
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH),
            cal.get(Calendar.HOUR_OF_DAY),
            cal.get(Calendar.MINUTE),
            cal.get(Calendar.SECOND),
        )
    }
}
