package com.tencent.bugly.proguard

/**
 * Stands in for Bugly's lag-report parameters of one monitored lag: the lag threshold and the
 * stack-collect interval in milliseconds.
 */
class LagParam {
    var threshold: Long = 0
    var collectInterval: Long = 0

    fun reset() {
        threshold = 0
        collectInterval = 0
    }

    fun copyFrom(other: LagParam) {
        threshold = other.threshold
        collectInterval = other.collectInterval
    }

    override fun toString(): String = "LagParam(threshold=$threshold, collectInterval=$collectInterval)"
}
