package com.tencent.bugly.proguard

import android.os.Build

/**
 * Stands in for Bugly's device-information holder: only the API level of the running system.
 */
class PrivacyInformation private constructor() {

    val api: Int
        get() = Build.VERSION.SDK_INT

    companion object {
        private val instance = PrivacyInformation()

        @JvmStatic
        fun getInstance(): PrivacyInformation = instance
    }
}
