/*
 * Mutable record and upload ids, both 0 when not passed.
 */
package com.ximalaya.ting.kid.domain.model.example

data class ExampleReadResult(
    var recordId: Long = 0L,

    var uploadId: Long = 0L
)
