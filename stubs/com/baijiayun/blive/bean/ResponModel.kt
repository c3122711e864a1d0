// Stands in for the live SDK's reply wrapper of its room server (its SDK is not served by any
// registry): the reply's result code, message and data.
package com.baijiayun.blive.bean

data class ResponModel<T>(
        val code: Int,
        val msg: String?,
        val data: T?
)
