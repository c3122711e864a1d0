/*
 * Keeps integer counters that start over each day by appending today's date to the preference key.
 */
package app.util2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DailyCounter {
    fun todayDate(): String {
        // Uses the device's current time zone, so keys roll over at local midnight; the locale
        // only fixes how digits are formatted.
        return SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
    }

    // 按天存储：实际键为 key_yyyyMMdd
    fun getDailyInt(key: String, defaultValue: Int): Int {
        val today = todayDate()
        return PreferenceStore.getPreferences().getInt(key + "_" + today, defaultValue)
    }

    /** Same as [getDailyInt]; the name MainFragment reads today's count with. */
    fun getCount(key: String, defaultValue: Int): Int = getDailyInt(key, defaultValue)

    /**
     * Writes only today's key; values under earlier dates stay stored but are no longer read.
     */
    fun putDailyInt(key: String, value: Int) {
        PreferenceStore.getPreferences().putInt(key + "_" + todayDate(), value)
    }
}
