/*
 * Keeps per-key daily counters in one preference entry, as a JSON map from key to DayLimitBean. A
 * stored count counts only while its day equals today's date, so counts reset at midnight without
 * any cleanup. Each save reloads the whole map, changes one entry and rewrites all of the JSON.
 */
package com.ximalaya.ting.kid.util

import android.text.TextUtils
import app.util2.PreferenceStore
import app.util4.JsonUtil
import app.util4.LogUtil
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

object DayLimitUtil {

    private const val KEY = "key_day_limit_util"

    fun getToday(): String {
        // Gives eight digits, year then month then day, in the device's default time zone.
        val sf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        return sf.format(Date())
    }

    fun getCountOrDefault(key: String, pCount: Int): Int {
        val bean = getAllConfig()[key] ?: return pCount
        // An entry from an earlier day counts as absent and yields the caller's default.
        if (bean.day != getToday()) {
            return pCount
        }
        return bean.count
    }

    fun getAllConfig(): MutableMap<String, DayLimitBean> {
        // Never returns null: a missing entry, or one that cannot be parsed, yields an empty map.
        val map = parseConfig(PreferenceStore.getInstance().getString(KEY, ""))
                ?: HashMap()
        LogUtil.instance.logDebug("DayLimitUtil", "getAllConfig map = $map")
        return map
    }

    fun parseConfig(s: String?): MutableMap<String, DayLimitBean>? {
        try {
            // Empty input gives null, while malformed JSON is caught below and gives an empty map.
            if (TextUtils.isEmpty(s)) {
                return null
            }
            val type: Type = object : TypeToken<Map<String, DayLimitBean>>() {}.type
            return JsonUtil.instance.fromJsonType<MutableMap<String, DayLimitBean>>(s!!, type)
        } catch (e: Exception) {
            e.printStackTrace()
            return HashMap()
        }
    }

    fun saveCount(key: String, pCount: Int) {
        val today = getToday()
        val map = getAllConfig()
        val bean = map[key]
        // A new key gets a fresh entry; an existing one is stamped with today, so its old day is
        // lost.
        if (bean == null) {
            map[key] = DayLimitBean(today, pCount)
        } else {
            bean.day = today
            bean.count = pCount
        }
        PreferenceStore.getInstance().putString(KEY, JsonUtil.instance.toJson(map))
    }

    fun addCount(key: String, add: Int = 1) {
        // If yesterday's count was 3, the default 0 applies and 1 is saved for today; if today's
        // count is 3, 4 is saved.
        saveCount(key, getCountOrDefault(key, 0) + add)
    }

}
