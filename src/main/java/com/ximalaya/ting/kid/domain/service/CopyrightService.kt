package com.ximalaya.ting.kid.domain.service

import com.ximalaya.ting.kid.domain.model.ResId

interface CopyrightService : TingService {

    /**
     * Reported back in CheckResult with the hasCopyright flag.
     */
    enum class CheckLevel {
        IP,
        LOCATION
    }

    data class CheckResult(
        val hasCopyright: Boolean,
        val checkLevel: CheckLevel
    )

    fun hasCopyright(resId: ResId): CheckResult

    /**
     * Returns one result for the whole set, not one per id.
     */
    fun hasCopyright(resIds: Set<ResId>): CheckResult

    fun hasLocationPermissionGrant(): Boolean

    fun grantLocationPermission()
}
