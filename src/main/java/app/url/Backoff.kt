/*
 * Hands out doubling delays of 200, 400, 800, 1600, then 3200 ms until reset.
 */
package app.url

/**
 * 指数退避计算器
 */
class Backoff {

    private var delay = 200L

    fun nextDelay(): Long {
        val d = delay
        delay = (delay * 2).coerceAtMost(3_200L)
        return d
    }

    fun reset() {
        delay = 200L
    }
}
