/*
 * Upload outcome that defaults to zero stars and success; readResult can be attached later.
 */
package com.ximalaya.ting.kid.domain.model.example

data class ExampleUploadResult(
    val stars : Int = 0,

    val success : Boolean = true,

    var readResult: ExampleReadResult? = null
)
