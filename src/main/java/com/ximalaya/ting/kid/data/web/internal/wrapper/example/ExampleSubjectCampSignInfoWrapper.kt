/*
 * Holds camp sign-up info inside the server's msg and ret envelope, with no conversion step.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.example

import com.ximalaya.ting.kid.domain.model.example.ExampleSubjectCampSignInfo

data class ExampleSubjectCampSignInfoWrapper(
    val msg: String = "",
    val ret: Long = 0,
    val data: ExampleSubjectCampSignInfo
)
