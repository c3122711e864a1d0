package com.prisaro.ble.services

import com.prisaro.ble.core.PrisaroBleError
import com.prisaro.ble.protocol.CommandType
import com.prisaro.ble.utils.BleLog
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * File transfer orchestration
 *
 * Composes file loading → BleProtocolService for end-to-end transfers.
 */
internal class FileTransferService(
    private val protocolService: BleProtocolService
) {
    /**
     * Load a file and transfer it with the given command type
     * Steps: load file data → protocolService.send()
     */
    suspend fun transferFile(
        uri: String,
        type: CommandType,
        onProgress: ((Double) -> Unit)? = null
    ) {
        BleLog.i("Load file: $uri", "Transfer")
        // The whole file must load before sending starts; a load failure throws here and nothing
        // is sent.
        val data = loadFileData(uri)
        BleLog.d("File loaded: size=${data.size} bytes", "Transfer")
        protocolService.send(type.byte, data, onProgress)
    }

    /**
     * Switching to the IO dispatcher keeps the blocking file and network reads off the caller's
     * dispatcher.
     */
    private suspend fun loadFileData(uri: String): ByteArray = withContext(Dispatchers.IO) {
        when {
            uri.startsWith("file://") -> {
                val path = uri.removePrefix("file://")
                val file = File(path)
                file.readBytes()
            }
            uri.startsWith("http://") || uri.startsWith("https://") -> {
                // The hook's result is cast to HttpURLConnection, so the timeout and response-code
                // calls below need an HTTP connection.
                val connection = HttpConnectionHook.connect(
                    URL(uri)
                ) as HttpURLConnection
                try {
                    connection.requestMethod = "GET"
                    connection.connectTimeout = 30_000
                    connection.readTimeout = 60_000
                    connection.connect()
                    val code = connection.responseCode
                    // For example, 404 or 500 becomes TransferFailed, and the body is not read.
                    if (code !in 200..299) {
                        throw PrisaroBleError.TransferFailed("Failed to download file: HTTP $code")
                    }
                    connection.inputStream.readBytes()
                } finally {
                    // Running in finally, disconnect happens after a successful read and after a
                    // thrown error alike.
                    connection.disconnect()
                }
            }
            else -> throw PrisaroBleError.TransferFailed("Invalid URL: $uri")
        }
    }
}
