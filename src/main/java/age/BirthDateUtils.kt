/*
 * Converts birthday strings: trimToYearMonth cuts year-month-day to year-month, and calculateAge
 * counts whole years from a year-month string to the current month.
 */
package age

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 计算孩子年龄时用到的生日工具
 */

object BirthDateUtils {

    fun trimToYearMonth(date: String?): String? {
        if  (date.isNullOrEmpty()) {
            return date
        }

        val split = date.split("-")

        // Only strings with exactly three dash-separated parts are cut, so "a-b-c" becomes "a-b";
        // any other string is returned as given.
        return if (split.size == 3)
            "${split[0]}-${split[1]}"
        else
            date
    }

    fun calculateAge(birthDay: String): Int {
        val sdf = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        val cal = Calendar.getInstance()
        val yearNow = cal.get(Calendar.YEAR)
        val monthNow = cal.get(Calendar.MONTH)
        cal.time = sdf.parse(birthDay)
        val yearBirth = cal.get(Calendar.YEAR)
        val monthBirth = cal.get(Calendar.MONTH)
        // Calendar months are zero-based on both sides, so month 8 of year Y to month 2 of year
        // Y+9 gives 108 - 6 = 102 months, which is 8 years.
        val betweenMonth = (yearNow - yearBirth) * 12 + (monthNow - monthBirth)
        return betweenMonth / 12
    }
}
