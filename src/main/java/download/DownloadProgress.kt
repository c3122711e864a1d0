/*
 * Holds download counts and derives a two-decimal percentage.
 */
package download

import java.math.BigDecimal

class DownloadProgress(
    var downloaded: Long = 0,
    var total: Long = 0
){
    fun percent(): Double {
        // Floored: 1 of 3 gives 33.33, and a total of zero or less gives 0.0.
        return if (total <= 0) 0.0 else BigDecimal((100.0 * downloaded.toDouble()).toString()).divide(
            BigDecimal.valueOf(total),
            2,
            BigDecimal.ROUND_FLOOR
        ).toDouble()
    }
}
