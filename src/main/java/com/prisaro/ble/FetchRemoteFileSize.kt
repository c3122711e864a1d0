package com.prisaro.ble

import com.prisaro.ble.core.PrisaroBleError
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches the size of a remote file without downloading its full content.
 * @param url The URL of the remote file.
 * @return The size of the file in bytes.
 * @throws PrisaroBleError.TransferFailed if the file size cannot be determined.
 */
internal fun fetchRemoteFileSize(url: String): Int {
    val connection = HttpConnectionHook.connect(URL(url)) as HttpURLConnection
    try {
        // HEAD returns only headers; contentLength is -1 when Content-Length is absent.
        connection.setRequestMethod("HEAD")
        connection.connectTimeout = 15_000
        connection.connect()
        val length = connection.contentLength
        // Zero also counts as unknown, so an empty file falls through and ends in TransferFailed.
        if (length > 0) return length
    } finally {
        connection.disconnect()
    }

    // Fall back to a one-byte range request and read the total from Content-Range.
    val rangeConn = HttpConnectionHook.connect(URL(url)) as HttpURLConnection
    try {
        rangeConn.setRequestMethod("GET")
        rangeConn.setRequestProperty("Range", "bytes=0-0")
        rangeConn.connectTimeout = 15_000
        rangeConn.connect()
        val contentRange = rangeConn.getHeaderField("Content-Range")
        // For "bytes 0-0/1234" this gives 1234; "*" or a total above Int.MAX_VALUE gives null.
        val total = contentRange?.split("/")?.lastOrNull()?.toIntOrNull()
        if (total != null && total > 0) return total
    } finally {
        rangeConn.disconnect()
    }

    throw PrisaroBleError.TransferFailed("Cannot determine file size: $url")
}
