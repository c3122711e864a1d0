/*
 * Formats and parses dates with a fresh SimpleDateFormat per call, so no formatter instance is
 * shared between callers. Patterns default to yyyyMMdd where a default is given, and parseDate
 * returns null instead of throwing when the text does not match.
 */
package app.util4

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtil {
    /** The object itself, for callers that reach it as DateUtil.instance. */
    @JvmField
    val instance: DateUtil = this

    fun formatNow(dateFormat: String): String {
        return formatTime(System.currentTimeMillis(), dateFormat)
    }

    /**
     * 当前时间戳（秒）
     */
    fun currentTimeSeconds(): Long {
        val ms = System.currentTimeMillis()
        // Current epoch milliseconds have 13 digits, so this branch divides by 1000 to give
        // seconds.
        if (ms.toString().length > 12) {
            // 13位 目前均为毫秒，可以解析毫秒级别 也可以按秒解析
            return ms / 1000
        }
        return ms
    }

    @JvmOverloads
    fun formatTime(time: Long, dateFormat: String, local: Locale = Locale.getDefault(), zone: TimeZone? = null): String {
        val date = Date(time)
        val simpleDateFormat = SimpleDateFormat(dateFormat, local)
        // With no zone given, the formatter keeps its default time zone.
        zone?.let { simpleDateFormat.timeZone = it }
        return simpleDateFormat.format(date)
    }

    fun formatDate(date: Date, dateFormat: String = "yyyyMMdd", local: Locale = Locale.getDefault()): String {
        return SimpleDateFormat(dateFormat, local).format(date)
    }

    fun isExpired(date: Date, days: Int): Boolean {
        val curDate = Date()
        // The 24L makes the product Long so large day counts do not overflow; 7 days is
        // 604,800,000 ms, and the date counts as expired only when strictly older than that.
        return curDate.time - date.time > days * 24L * 60 * 60 * 1000;
    }

    fun parseDate(dateString: String, formatStr: String = "yyyyMMdd"): Date? {
        val dateFormat: DateFormat = SimpleDateFormat(formatStr, Locale.getDefault())

        return try {
            dateFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }
}
