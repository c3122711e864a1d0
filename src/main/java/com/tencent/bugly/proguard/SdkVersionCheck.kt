/*
 * Answers whether the api value of PrivacyInformation's instance is at least a given level, with
 * one method per level. Levels 14, 16, 21, 23 and 28 go through the nested VersionCheckHelper, and
 * the rest compare directly. Both paths read the value again on every call, so the results follow
 * whatever that instance reports at the time.
 */
package com.tencent.bugly.proguard

object SdkVersionCheck {
    /**
     * Gives the same result as comparing api >= 14 directly.
     */
    @JvmStatic
    fun isSdkAtLeast14(): Boolean {
        return VersionCheckHelper.isSdkAtLeast14()
    }

    @JvmStatic
    fun isSdkAtLeast16(): Boolean {
        return VersionCheckHelper.isSdkAtLeast16()
    }

    @JvmStatic
    fun isSdkAtLeast17(): Boolean {
        // An api of exactly 17 returns true, and 16 returns false.
        return PrivacyInformation.getInstance().api >= 17
    }

    @JvmStatic
    fun isSdkAtLeast18(): Boolean {
        return PrivacyInformation.getInstance().api >= 18
    }

    @JvmStatic
    fun isSdkAtLeast19(): Boolean {
        return PrivacyInformation.getInstance().api >= 19
    }

    @JvmStatic
    fun isSdkAtLeast21(): Boolean {
        return VersionCheckHelper.isSdkAtLeast21()
    }

    @JvmStatic
    fun isSdkAtLeast23(): Boolean {
        return VersionCheckHelper.isSdkAtLeast23()
    }

    @JvmStatic
    fun isSdkAtLeast24(): Boolean {
        return PrivacyInformation.getInstance().api >= 24
    }

    @JvmStatic
    fun isSdkAtLeast26(): Boolean {
        return PrivacyInformation.getInstance().api >= 26
    }

    @JvmStatic
    fun isSdkAtLeast28(): Boolean {
        return VersionCheckHelper.isSdkAtLeast28()
    }

    @JvmStatic
    fun isSdkAtLeast30(): Boolean {
        return PrivacyInformation.getInstance().api >= 30
    }

    @JvmStatic
    fun isSdkAtLeast34(): Boolean {
        return PrivacyInformation.getInstance().api >= 34
    }

    /**
     * Holds the comparisons that the outer methods for levels 14, 16, 21, 23 and 28 forward to.
     */
    object VersionCheckHelper {
        fun isSdkAtLeast14(): Boolean {
            return PrivacyInformation.getInstance().api >= 14
        }

        fun isSdkAtLeast16(): Boolean {
            return PrivacyInformation.getInstance().api >= 16
        }

        fun isSdkAtLeast21(): Boolean {
            return PrivacyInformation.getInstance().api >= 21
        }

        fun isSdkAtLeast23(): Boolean {
            return PrivacyInformation.getInstance().api >= 23
        }

        fun isSdkAtLeast28(): Boolean {
            return PrivacyInformation.getInstance().api >= 28
        }
    }
}
