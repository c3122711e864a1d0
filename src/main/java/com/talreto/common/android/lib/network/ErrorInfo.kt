/*
 * Holds a numeric error code together with its message text.
 */
package com.talreto.common.android.lib.network

data class ErrorInfo(val code:Int, val message:String)
