/*
 * Wraps a single integer time point in an immutable value.
 */
package com.ximalaya.ting.kid.domain.model.example

data class ExamplePlayPoint(
    /**
     * 时间点
     */
    val pointTime: Int
)
