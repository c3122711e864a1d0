/*
 * Defines four integer business-type codes, 1 to 4, as compile-time constants.
 */
package com.ximalaya.ting.kid.domain.model.album

class DanMuType {
    companion object {
        const val BIZ_TYPE_NAVIGATOR = 1
        const val BIZ_TYPE_DEFAULT = 2
        const val BIZ_TYPE_FORMAT = 3
        const val BIZ_TYPE_AD_VIP = 4
    }
}
