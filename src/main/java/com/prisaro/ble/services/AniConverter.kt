/*
 * Turns a video at a given URL into an ANI file through a remote endpoint built from the
 * configured host, and returns the URL of the result. convert wraps performConvert with one retry
 * after a SocketException. performConvert does the blocking POST on the IO dispatcher and raises
 * AniConverterException for every non-success status or response.
 */
package com.prisaro.ble.services

import com.prisaro.ble.PrisaroBleConfig
import com.prisaro.ble.utils.BleLog
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class AniConverter(private val config: PrisaroBleConfig) {

    /** Converts the file at [fileUrl] to ANI via the remote API. Retries once if the connection is lost. */
    suspend fun convert(fileUrl: String): String {
        // A second SocketException, or any other exception, goes to the caller; there is only one
        // retry.
        return try {
            performConvert(fileUrl)
        } catch (_: SocketException) {
            BleLog.w("Connection lost, retrying ANI conversion", "ANI")
            performConvert(fileUrl)
        }
    }

    private suspend fun performConvert(fileUrl: String): String = withContext(Dispatchers.IO) {
        val url = URL(getEndpoint())
        val conn = HttpConnectionHook.connect(url) as HttpURLConnection
        try {
            conn.requestMethod = "POST"
            conn.setRequestProperty("content-type", "application/json")
            conn.setRequestProperty("x-api-key", config.apiKey)
            // Both timeouts are in milliseconds, so each limit is two minutes.
            conn.connectTimeout = 120_000
            conn.readTimeout = 120_000
            conn.doOutput = true

            val body = JSONObject().apply {
                put("videoUrl", fileUrl)
                put("width", config.aniWidth)
                put("height", config.aniHeight)
                put("fps", config.aniFps)
            }

            conn.outputStream.use { os ->
                os.write(body.toString().toByteArray(Charsets.UTF_8))
            }

            // Reading responseCode completes the request, so the body must already be written and
            // its stream closed above.
            val status = conn.responseCode
            // Only 2xx responses are accepted.
            if (status !in 200 until 300) {
                throw AniConverterException("HTTP $status")
            }

            val raw = conn.inputStream.bufferedReader(Charsets.UTF_8).readText()
            val json = JSONObject(raw)
            // A result needs three checks to pass in order: top-level success is true, data.status
            // is true, and data.data is a non-empty string holding the ANI URL.
            if (!json.optBoolean("success")) {
                throw AniConverterException("ANI API reported failure")
            }
            val data = json.optJSONObject("data")
            if (data == null || !data.optBoolean("status")) {
                // If data is missing, the message is "ANI API reported failure". If data.status is
                // false, the server's msg is used, or "ANI conversion failed" when msg is absent.
                throw AniConverterException(data?.optString("msg", "ANI conversion failed") ?: "ANI API reported failure")
            }
            val aniUrl = data.optString("data", "")
            if (aniUrl.isEmpty()) {
                throw AniConverterException("Missing ani url in response")
            }
            aniUrl
        } finally {
            // Runs after success and after every throw above.
            conn.disconnect()
        }
    }

    private fun getEndpoint(): String {
        return "${config.apiHost}/api/auth/loomart/file/convert-to-ani"
    }
}
