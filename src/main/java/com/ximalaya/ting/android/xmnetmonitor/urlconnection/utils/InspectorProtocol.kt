/*
 * Gives an OkHttp Connection an internal extension taking an inspector HTTP connection event
 * builder.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.inspection.NetworkInspectorProtocol
import okhttp3.Connection

internal fun Connection.sendHttpConnectionEvent(
    builder: NetworkInspectorProtocol.HttpConnectionEvent.Builder
) {
    // No-op.
}
