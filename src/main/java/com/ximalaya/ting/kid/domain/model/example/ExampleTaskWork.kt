package com.ximalaya.ting.kid.domain.model.example

/**
 * 提交作业
 */
data class ExampleTaskWork(
    /**
     * 作品图片地址
     */
    val workPicUrl: String,
    val auditStatus: Int
)
