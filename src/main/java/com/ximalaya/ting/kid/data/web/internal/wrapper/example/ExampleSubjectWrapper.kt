/*
 * Carries one ExampleSubject inside the msg and ret envelope; success is true unless the response
 * sets it otherwise.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.example

import com.ximalaya.ting.kid.domain.model.example.ExampleSubject

/** 例子群中单个例子被服务器包裹后的结果 */
data class ExampleSubjectWrapper(
    val msg: String = "",
    val ret: Long = 0,
    val data: Data
) {
    data class Data(
        val subject: ExampleSubject,
        val success: Boolean = true
    )
}
