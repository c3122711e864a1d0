package report

import app.util4.LogUtil

/**
 * Pingbacks of the "Me" page's login entry: a tap on the entry and its showing. Each is written
 * to the log with the entry's name, its hint text and the ids given.
 */
object AppPingbackReport {

    private const val TAG = "AppPingbackReport"

    fun mineLoginEntry(entryName: String, hint: String?, id: String, extra: String?, extra2: String?) {
        LogUtil.logDebug(TAG, "click $entryName hint=$hint id=$id $extra $extra2")
    }

    fun mineLoginShowFragment(entryName: String, hint: String?, id: String, extra: String?, extra2: String?) {
        LogUtil.logDebug(TAG, "show $entryName hint=$hint id=$id $extra $extra2")
    }
}
