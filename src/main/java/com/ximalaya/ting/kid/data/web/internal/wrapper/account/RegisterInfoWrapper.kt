/*
 * Holds a response with msg, ret and a data object carrying one RegisterInfo named topPicture.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.account

import com.ximalaya.ting.kid.domain.model.account.RegisterInfo

internal data class RegisterInfoWrapper(
    val msg: String = "",
    val ret: Long = 0,
    val data: Data
) {

    data class Data(
        val topPicture: RegisterInfo
    )

}
