/*
 * Holds a listening duration limit in minutes and converts it to seconds on each read.
 */
package com.ximalaya.ting.kid.domain.model.account

data class AntiAddictionConfiguration(
    /**
     * 收听时长限制（分钟），-1 时原样返回
     */
    val playingDurationLimit: Int
) {
    val playingDurationLimitInSeconds: Int
        get() {
            // -1 passes through unchanged, so 30 becomes 1800 but -1 stays -1.
            return if (playingDurationLimit == -1) -1 else playingDurationLimit * 60
        }
}
