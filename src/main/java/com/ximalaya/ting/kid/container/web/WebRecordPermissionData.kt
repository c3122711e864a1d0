/*
 * Wraps the microphone authorization status as a single integer value.
 */
package com.ximalaya.ting.kid.container.web

import androidx.annotation.Keep

@Keep
data class WebRecordPermissionData(val microAuthorizationStatus: Int)
