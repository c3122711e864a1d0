/*
 * Holds a countdown split into days, hours, minutes and seconds, with two-digit text for the clock
 * parts; fromSeconds does the splitting and fromMillis passes its value on to it.
 */
package app.util3

data class CountDownBean(
    val day: Long, val hour: Long, val minute: Long, val second: Long
) {
    /**
     * Pads values below 10 with a leading zero, so 7 gives "07" and 12 stays "12".
     */
    val hourText: String
        get() {
            return if (hour < 10L) {
                "0$hour"
            } else {
                "$hour"
            }
        }
    val minuteText: String
        get() {
            return if (minute < 10L) {
                "0$minute"
            } else {
                "$minute"
            }
        }
    val secondText: String
        get() {
            return if (second < 10L) {
                "0$second"
            } else {
                "$second"
            }
        }


    companion object {
        /**
         * Built from a countdown tick. The ticks of CountDownUtils.countDown are remaining
         * seconds, and that is what callers pass here, so the value is read as seconds.
         */
        @JvmStatic
        fun fromMillis(remaining: Long): CountDownBean = fromSeconds(remaining)

         /**
          * Example: 90061 seconds gives 1 day (86400), and the 3661 left gives 1 hour, then 61
          * gives 1 minute and 1 second. Days are not capped, so hours stay below 24.
          */
         fun fromSeconds(timeRemaining: Long): CountDownBean {
            // 计算天、小时、分钟和秒
            val day = timeRemaining / (24 * 3600)
            val remainingSecondsAfterDays = timeRemaining % (24 * 3600)
            val hours = remainingSecondsAfterDays / 3600
            val remainingSecondsAfterHours = remainingSecondsAfterDays % 3600
            val minutes = remainingSecondsAfterHours / 60
            val remainingSeconds = remainingSecondsAfterHours % 60
            return CountDownBean(
                day,
                hours,
                minutes,
                remainingSeconds / 1
            )
        }
    }
}
