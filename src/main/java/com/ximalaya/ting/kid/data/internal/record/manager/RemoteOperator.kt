package com.ximalaya.ting.kid.data.internal.record.manager

import com.ximalaya.ting.kid.data.internal.record.RecordHandle

/**
 * Keeps records of one content type on the server, beside the local store it is bound to.
 */
interface RemoteOperator : RecordHandle {

    fun bind(localOperator: LocalOperator)
}
