package com.ximalaya.ting.kid.data.web.internal.wrapper.example

import com.ximalaya.ting.kid.domain.model.example.ExampleUploadResult

/** 提交例子被服务器包裹后的结果 */
data class ExamplePostWrapper(
    val msg: String = "",
    val ret: Long = 0,
    val data: ExampleUploadResult
)
