/*
 * Performs blocking JSON POST requests against config.apiHost, using a connection opened through
 * HttpConnectionHook.connect and carrying api key and owner headers. post serializes the body and
 * writes it. A status outside 200..299 becomes an HttpError whose message parseErrorMessage
 * extracts from the error stream. Otherwise post returns the response text, optionally narrowed to
 * its `data` field. It holds no state, and callers such as FirmwareUpgradeService move onto an IO
 * dispatcher first.
 */
package com.prisaro.ble.services

import com.prisaro.ble.PrisaroBleConfig
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

internal object HttpHelper {

    /**
     * code is the HTTP status. The message is the parsed backend text or "HTTP <code>".
     */
    class HttpError(val code: Int, message: String) : Exception(message)

    /** 将后端 JSON 业务错误中的 message 抽出，避免展示整段 JSON */
    fun parseErrorMessage(raw: String?): String? {
        if (raw == null || raw.isBlank()) return null
        var body = raw
        val prefix = "API error:"
        /**
         * Example: `API error: {"error":{"message":"bad sn"}}` loses its prefix. The top-level
         * message is empty, so error.message gives "bad sn".
         */
        if (body.startsWith(prefix)) {
            body = body.removePrefix(prefix).trim()
        }
        if (body.startsWith("{")) {
            try {
                val root = JSONObject(body)
                val message = root.optString("message").takeIf { it.isNotEmpty() }
                    ?: run {
                        val err = root.optJSONObject("error")
                        err?.optString("message")?.takeIf { it.isNotEmpty() }
                    }
                if (message != null) return message
            } catch (_: Throwable) {
            }
        }
        /**
         * When JSON parsing fails or has no message, the text itself is returned. Empty text
         * returns null, so post falls back to "HTTP <code>".
         */
        return body.takeIf { it.isNotEmpty() }
    }

    /**
     * @param unwrapData 若响应为 `{ "success": true, "data": ... }`，为 true 时返回 `data` 的 JSON 文本；为 false 时返回整段原文。
     */
    fun post(
        config: PrisaroBleConfig,
        path: String,
        body: Map<String, Any?>,
        timeoutMs: Int = 10_000,
        unwrapData: Boolean = true,
    ): String {
        // Paths start with "/", so trimming avoids a double slash, as in "host/" + "/api/x".
        val baseUrl = config.apiHost.trimEnd('/')
        val urlStr = "$baseUrl$path"
        val conn = HttpConnectionHook.connect(URL(urlStr)) as HttpURLConnection
        try {
            conn.apply {
                requestMethod = "POST"
                connectTimeout = timeoutMs
                readTimeout = timeoutMs
                doOutput = true
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("Accept", "application/json")
                setRequestProperty("x-api-key", config.apiKey)
                setRequestProperty("x-owner", config.brand)
            }

            val jsonBody = JSONObject().apply {
                body.forEach { (k, v) ->
                    when (v) {
                        // Null values are skipped so the key is absent instead of JSON null.
                        null -> {}
                        else -> put(k, v)
                    }
                }
            }
            conn.outputStream.use { os ->
                os.write(jsonBody.toString().toByteArray(Charsets.UTF_8))
            }

            val code = conn.responseCode
            if (code !in 200..299) {
                // The error stream can be null or unreadable. Either case yields null here.
                val err = runCatching {
                    conn.errorStream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
                }.getOrNull()
                val msg = parseErrorMessage(err) ?: "HTTP $code"
                throw HttpError(code, msg)
            }
            val responseStr = conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }

            if (!unwrapData) return responseStr

            return try {
                val json = JSONObject(responseStr)
                // Example: `{"success":true,"data":{"a":1}}` returns `{"a":1}`. If success is
                // false or data is missing, the full text is returned.
                if (json.optBoolean("success", false) && json.has("data")) {
                    json.opt("data")?.toString() ?: responseStr
                } else {
                    responseStr
                }
            } catch (_: Throwable) {
                // A non-JSON success body is returned unchanged instead of failing.
                responseStr
            }
        } finally {
            // Runs on success and on HttpError alike. A failure to disconnect is ignored.
            runCatching { conn.disconnect() }
        }
    }
}
