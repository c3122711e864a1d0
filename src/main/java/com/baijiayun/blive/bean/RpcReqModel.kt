/*
 * Generic JSON-RPC request envelope; params holds the method arguments of type T, null until set.
 */
package com.baijiayun.blive.bean

class RpcReqModel<T> {
    var id: Long = 0L //唯一识别id
    val jsonrpc: String = "2.0"
    var method: String = ""
    var params: T? = null
}
