package com.albera.xmdisney.module.sitposture

/**
 * Receives the sitting posture read from the sensors: GOOD_SIT_POSTURE or BAD_SIT_POSTURE of
 * SitPostureCorrectManager.
 */
interface SitPostureCorrectListener {
    fun sitPostureStatus(status: Int)
}
