/*
 * Holds the reply to posted answers: message, return code and optional star count.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.course

data class PostAnswersResultWrapper(
    val msg: String = "",
    val ret: Long = 0,
    val data: Data? = null
) {

    data class Data(val stars: Int)
}
