/*
 * Input-side stream reporter for one connection, reporting to the given ConnectionReporter; its
 * close handler ignores the captured data.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters

import com.google.protobuf.ByteString

/**
 * 上报一次输入流的对象
 */
internal class InputStreamReporterImpl(connectionId: Long, reporter: ConnectionReporter)
    : StreamReporter(connectionId, reporter, null) {

    override fun onClosed(data: ByteString) {
    }
}
