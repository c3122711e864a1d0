/*
 * Builds signed WebSocket connect URLs. getConnectUrl first gets a token JSON from buildToken,
 * which needs both the client config and an auth token. When the domain cache is empty, it refills
 * the cache from a register endpoint through request, whose query is signed by sign. It then takes
 * the first cached domain, so successive calls walk through the domains and refetch only after all
 * are used. cachedUrls and logEnabled are state kept across calls.
 */
package app.url

import app.sdk.ConnectionManager
import okhttp3.HttpUrl.Companion.toHttpUrl
import app.sdk.WebSocketClient2
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.util2.Logger2 as Log2
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import app.model.TokenClient
import app.model.TokenPayload
import app.model.TokenProduct
import app.model.TokenSn
import com.ximalaya.evtaria.sdk.connection.network.bean.URLQueryResponse as WsRegisterResponse
import java.util.UUID

internal class UrlGenerator2(
        private val context: WebSocketClient2,
        private val httpClient: OkHttpClient,
        ) {

    /**
     * Cleared when getConnectUrl finds no hosts and set again once a fetch returns domains, so
     * log() prints nothing between those two points.
     */
    private var logEnabled = true
    private fun log(s: String) {
        if (!logEnabled) return
        Log2.log("UrlGenerator", s)
    }

    enum class ResultCode {
        OK,
        CONFIG_NULL,
        TOKEN_NULL,
        HOSTS_EMPTY
    }
    /**
     * value carries the token JSON or the final URL when code is OK, and null otherwise.
     */
    data class Response(val code: ResultCode, val value: String?)

    /**
     * Filled only from the register response, and each successful getConnectUrl call removes one
     * entry.
     */
    private val cachedUrls = arrayListOf<String>()
    fun getConnectUrl(): Response {
        val token = buildToken()
        if (token.code != ResultCode.OK) return token

        /**
         * Safe to unwrap because buildToken returns OK only together with its JSON.
         */
        val param = token.value!!
        /**
         * Any exception from request, including an unknown envType or a network error, is caught
         * below and leaves the cache empty.
         */
        if (cachedUrls.isEmpty()) {
            try {
                val response = request("smart-os-ws-register/register/service/get",
                        mapOf(
                                "sn" to (context.config?.sn() ?: ""),
                                "productId" to (context.config?.productId() ?: "")
                        )
                )
                val wsRegisterResponse = Gson().fromJson(response, WsRegisterResponse::class.java)
                // The cache is filled only on code 200 with a non-empty domain list. A null
                // response makes the safe call fail the check.
                if (wsRegisterResponse?.code == 200) {
                    val wsDomainNames = wsRegisterResponse.wsDomainNames
                    if (!wsDomainNames.isNullOrEmpty()) {
                        cachedUrls.addAll(wsDomainNames)
                        this.logEnabled = true
                    }
                }
            } catch (e: Exception) {
                log("getConnectUrl err:${e.message}")
            }
        }
        if (cachedUrls.isEmpty()) {
            this.logEnabled = false
            return Response(ResultCode.HOSTS_EMPTY, null)
        }

        /**
         * With a cache of [a, b], this call uses a, the next uses b, and the third fetches again.
         */
        val domain = cachedUrls.removeAt(0)
        val sid = UUID.randomUUID().toString()
        /**
         * The sig is the MD5 of sid, param and tokenVersion, taken in the hash map's iteration
         * order, followed by the product secret.
         */
        val url = "$domain?tokenVersion=v2&sid=$sid&param=$param&sig=${sign(hashMapOf("sid" to sid, "param" to param, "tokenVersion" to "v2"))}"
        return Response(ResultCode.OK, url)
    }

    private fun buildToken(): Response {
        val config = context.config ?: return Response(ResultCode.CONFIG_NULL, null)
        val token = ConnectionManager.getAuthManager()?.getToken() ?: return Response(ResultCode.TOKEN_NULL, null)
        val tokenSn = TokenSn(config.productId() ?: "")
        val tokenClient = TokenClient(config.sn() ?: "", config.deviceId() ?: "")
        val tokenProduct = TokenProduct(config.deviceId() ?: "", config.appVersion() ?: "", config.versionCode(), config.channel() ?: "")
        // The timestamp is in seconds.
        val tokenPayload = TokenPayload(token, tokenSn, tokenClient, tokenProduct, System.currentTimeMillis() / 1000)
        return Response(ResultCode.OK, Gson().toJson(tokenPayload))
    }

    private fun request(path: String, params: Map<String, String>): JsonObject? {
        // Copies the input so the sid can be added without changing the caller's map.
        val params2 = linkedMapOf<String, String>()
        params2.putAll(params)
        val sid = UUID.randomUUID().toString()
        params2["sid"] = sid.replace("-", "")
        // Sorting makes sign see the keys alphabetically, e.g. productId, sid, sn. sig is inserted
        // afterwards, so it is sent as a query parameter but is not part of the signed string.
        val param3 = params2.toSortedMap()
        param3["sig"] = sign(param3)
        // 环境类型: 1 正式, 4 测试, 6 uat
        val envType = context.config?.envType()
        val host = when (envType) {
            4 -> "http://api.test.example"
            6 -> "http://api.uat.example"
            1 -> "https://api.example"
            else -> throw RuntimeException("没有环境类型:${envType}")
        }
        val urlBuilder = host.toHttpUrl()
                .newBuilder()
                .addEncodedPathSegments(path)
        for (param in param3) {
            urlBuilder.addQueryParameter(param.key, param.value)
        }
        val url = urlBuilder.build()
        log("url:${url}")
        val request = Request.Builder()
                .url(url)
                .build()
        // A blocking call. Network exceptions propagate to the caller.
        val response = httpClient.newCall(request).execute()
        return try {
            val results = response.body?.string()
            log("response:${results}")
            // A null body or one that is not a JSON object yields null.
            JsonParser().parse(results).asJsonObject
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Joins each entry as key=value& in the map's iteration order and appends the product secret.
     * For example, {a=1, b=2} becomes "a=1&b=2&productSecret=S" before hashing.
     */
    private fun sign(params: Map<String, *>): String {
        val keys: Set<String> = params.keys
        val stringBuffer = StringBuffer()
        for (key in keys) {
            stringBuffer.append("$key=${params[key]}&")
        }
        val signString = stringBuffer.append("productSecret=${context.config?.productSecret()}").toString()
        return Md5Util.md5(signString)
    }
}
