/*
 * Wraps a unit list with msg and ret; the inner data adds errorCode and a success flag that
 * defaults to false.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.example

import com.ximalaya.ting.kid.domain.model.example.ExampleUnit

/**
 * 例子集结果经包裹后的模型
 */
data class ExampleUnitsWrapperV2(
    val msg: String = "",
    val ret: Long = 0,
    val data: ExampleUnitsData
) {
    /**
     * units may be null, so callers must check before iterating.
     */
    data class ExampleUnitsData(
        val errorCode: Int = 0,
        val success: Boolean = false,
        val units: List<ExampleUnit>?
    )
}
