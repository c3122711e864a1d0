/*
 * Obtains and caches an access token for one app identity from an account service whose base
 * address comes from the environment code, serving it through TokenProvider. setLoginInfo stores
 * the identity and clears the cached token. getToken then logs in as a user or a guest on first
 * use. It returns the cached token while it is fresh, and renews it once it nears expiry. Every
 * request goes through post, which signs the parameters with sign, sends them as query values on
 * an empty-body POST and parses the JSON data object.
 */
package auth

import android.os.Build
import android.os.SystemClock
import app.url.Md5Util
import com.google.gson.Gson
import java.util.UUID
import kotlin.math.roundToLong
import app.util.AppLogger
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import provider.TokenProvider

class AuthManager2(
        private var env: Int // 环境类型([1:正式,4:测试,6:uat])
) : TokenProvider {
    /**
     * One OkHttp client per instance, with builder defaults, used by every call made from post.
     */
    private val client = OkHttpClient.Builder().build()

    /**
     * Resolved once during construction, so baseUrl stays fixed. Any code other than 1, 4 or 6
     * throws RuntimeException and the constructor fails.
     */
    private val baseUrl = when (env) {
        1 -> "https://api.voiceapp.example/v2/app/ucenter/account"
        4 -> "http://api.test.voiceapp.example/v2/app/ucenter/account"
        6 -> "http://api.uat.voiceapp.example/v2/app/ucenter/account"
        else -> throw RuntimeException("没有环境类型:$env")
    }

    /**
     * Gates log. The login and refresh methods turn it off after a failure and back on after a
     * success, so after a failure even their opening messages are suppressed until a later call
     * succeeds.
     */
    private var logEnabled = true

    private fun log(msg: String) {
        if (logEnabled) {
            AppLogger.debug("AuthManager", msg)
        }
    }

    /**
     * Needs only a non-blank access token in the reply. It returns a Token whose refresh token is
     * null, which getToken later treats as the guest case. Any failure, including a network error
     * caught in post, yields null.
     */
    fun guestLogin(
            appVersion: String?,
            deviceId: String?,
            productId: String?,
            productSecret: String?
    ): Token? {
        log("访客登陆")
        // request_id is a fresh random UUID and timestamp the current wall-clock millis, so each
        // call signs a different parameter set. sys_version is the Android API level.
        val params = mapOf(
                Pair("product_id", productId),
                Pair("device_id", deviceId),
                Pair("request_id", UUID.randomUUID().toString()),
                Pair("timestamp", System.currentTimeMillis().toString()),
                Pair("device_type", "2"),
                Pair("app_version", appVersion),
                Pair("sys_type", "1"),
                Pair("sys_version", Build.VERSION.SDK_INT.toString())
        )

        val response = post(
                "/guest-login",
                params,
                null,
                productSecret
        )
        // The non-null branch implies response was non-null, so the response!! below cannot throw.
        return response
                ?.os_access_token
                .let {
                    if (it == null || it.isBlank()) {
                        log("访客登录失败")
                        logEnabled = false
                        null
                    } else {
                        logEnabled = true
                        log("访客登录成功")
                        // birthTime is taken from elapsedRealtime, a monotonic clock unaffected by
                        // wall-clock changes. expireIn is os_expires_in times 1000 to match its
                        // milliseconds, e.g. 7200 becomes 7,200,000.
                        Token(
                                it,
                                null,
                                SystemClock.elapsedRealtime(),
                                response!!.os_expires_in * 1000
                        )
                    }
                }
    }

    /**
     * 刷新token
     */
    fun refreshToken(
            accessToken: String?,
            refreshToken: String?,
            productId: String?,
            productSecret: String?
    ): Token? {
        // Sends the refresh token as a signed parameter and the current access token as a Bearer
        // Authorization header. It succeeds only when both tokens come back non-blank, otherwise
        // it returns null.
        log("开始刷新token")
        return post(
                "/refresh-token",
                mapOf(
                        Pair("os_refresh_token", refreshToken),
                        Pair("product_id", productId),
                        Pair("request_id", UUID.randomUUID().toString()),
                        Pair("timestamp", System.currentTimeMillis().toString()),
                        Pair("sys_type", "1"),
                        Pair("sys_version", Build.VERSION.SDK_INT.toString())
                ),
                mapOf(
                        Pair("Authorization", "Bearer $accessToken")
                ),
                productSecret
        ).let {
            val token = it?.os_access_token
            val r = it?.os_refresh_token
            if (token == null || token.isBlank() ||
                    r == null || r.isBlank()
            ) {
                log("token刷新失败")
                logEnabled = false
                null
            } else {
                val e = it!!.os_expires_in * 1000
                logEnabled = true
                log("token刷新成功，有效期:$e")
                Token(
                        token,
                        r,
                        SystemClock.elapsedRealtime(),
                        e
                )
            }
        }
    }

    /**
     * Worked example: expireIn 7,200,000 gives 7,200,000 / 120 × 119 = 7,140,000 ms after
     * birthTime, so renewal starts 60 s before the end. expireIn 0 makes the token expiring on any
     * later check.
     */
    private fun isTokenExpiring(token: Token): Boolean {
        val now = SystemClock.elapsedRealtime()
        // 有效期过去119/120即视为将要过期
        if (now >= token.birthTime + (token.expireIn / 120f * 119).roundToLong()) {
            return true
        }
        return false
    }

    /**
     * Returns the data object of the JSON reply, or null when the call or parsing throws (the
     * exception is logged). execute is synchronous, so the calling thread blocks for the whole
     * round trip.
     */
    private fun post(
            path: String,
            params: Map<String, String?>,
            headers: Map<String, String>?,
            productSecret: String?
    ): ResponseData2? {
        var result: ResponseData2? = null
        val urlBuilder = (baseUrl + path).toHttpUrl()
                .newBuilder()

        // mutableMapOf keeps insertion order. sign runs before sig is inserted, so the signature
        // covers only the given parameters, in their given order.
        val ps = mutableMapOf<String, String?>()
        ps.putAll(params)
        ps["sig"] = sign(ps, productSecret)

        // A null value is added as a bare query name with no value.
        ps.forEach {
            urlBuilder.addQueryParameter(it.key, it.value)
        }

        val url = urlBuilder.build()
        val builder = Request.Builder()
                .url(url)
                .post(RequestBody.create(null, ""))
        headers?.forEach {
            builder.addHeader(it.key, it.value)
        }
        val request = builder.build()
        val call = client.newCall(request)
        try {
            val r = call.execute()
            // The status code is only logged, and the body is parsed whatever the code. A null
            // body or a reply without data gives a null result.
            val body = r.body?.string()
            log("response:${r.code}")
            result = Gson()
                    .fromJson(body, AuthResponse::class.java)?.data
        } catch (e: Exception) {
            log(e.message.toString())
        }
        return result
    }

    /**
     * Joins key=value& for each entry in iteration order, appends product_secret=secret and hashes
     * that with Md5Util.md5. E.g. {a=1, b=null} with secret S hashes a=1&b=null&product_secret=S.
     * Null values and a null secret appear as the text null.
     */
    fun sign(hashMap: Map<String, Any?>, productSecret: String?): String {
        val keySet = hashMap.keys
        val stb = StringBuffer()
        for (key in keySet) {
            stb.append("$key=${hashMap[key]}&")
        }
        stb.append("product_secret=$productSecret")
        return Md5Util.md5(stb.toString())
    }

    /**
     * Set by getToken after a successful login, replaced or cleared on renewal, and reset to null
     * by setLoginInfo.
     */
    private var token: Token? = null

    /**
     * Null until setLoginInfo runs; getToken returns null meanwhile.
     */
    private var appInfo: MainAppInfo? = null

    /**
     * Makes no network call. Dropping the cached token forces the next getToken to log in with the
     * new identity. A null or blank loginToken selects GUEST and discards uid and loginToken;
     * otherwise USER keeps them.
     */
    fun setLoginInfo(
            appVersion: String?,
            uid: String?,
            deviceId: String?,
            productId: String?,
            productSecret: String?,
            loginToken: String?
    ) {
        token = null
        appInfo = loginToken.let {
            if (it == null || it.isBlank()) {
                MainAppInfo(
                        LoginType.GUEST,
                        appVersion,
                        null,
                        deviceId,
                        productId,
                        productSecret,
                        null
                )
            } else {
                MainAppInfo(
                        LoginType.USER,
                        appVersion,
                        uid,
                        deviceId,
                        productId,
                        productSecret,
                        loginToken
                )
            }
        }
    }

    /**
     * uid and the login token travel in a Cookie header rather than as signed parameters. Like
     * refreshToken, it succeeds only when both tokens come back non-blank.
     */
    fun userLogin(
            appVersion: String?,
            uid: String?,
            deviceId: String?,
            productId: String?,
            productSecret: String?,
            loginToken: String?
    ): Token? {
        log("开始用户登录")
        return post(
                "/xmly-login",
                mapOf(
                        Pair("app_version", appVersion),
                        Pair("product_id", productId),
                        Pair("device_id", deviceId),
                        Pair("request_id", UUID.randomUUID().toString()),
                        Pair("device_type", "2"),
                        Pair("timestamp", System.currentTimeMillis().toString()),
                        Pair("sys_type", "1"),
                        Pair("sys_version", Build.VERSION.SDK_INT.toString())
                ),
                mapOf(
                        Pair("Cookie", "1&_token=$uid&$loginToken")
                ),
                productSecret
        ).let {
            val token = it?.os_access_token
            val r = it?.os_refresh_token
            if (token == null || token.isBlank() ||
                    r == null || r.isBlank()
            ) {
                log("用户登录失败")
                logEnabled = false
                null
            } else {
                val e = it!!.os_expires_in * 1000
                logEnabled = true
                log("用户登录成功，有效期:$e")
                Token(
                        token,
                        r,
                        SystemClock.elapsedRealtime(),
                        e
                )
            }
        }
    }

    /**
     * Blocks on the network whenever a login or renewal is needed. Returns null when no identity
     * is set or the request fails.
     */
    override fun getToken(): String? {
        if (appInfo == null) {
            return null
        }

        var t = token

        if (t == null) {
            t = when (appInfo!!.loginType) {
                LoginType.USER -> {
                    userLogin(
                            appInfo!!.appVersion,
                            appInfo!!.uid,
                            appInfo!!.deviceId,
                            appInfo!!.productId,
                            appInfo!!.productSecret,
                            appInfo!!.token
                    )
                }
                LoginType.GUEST -> {
                    guestLogin(
                            appInfo!!.appVersion,
                            appInfo!!.deviceId,
                            appInfo!!.productId,
                            appInfo!!.productSecret
                    )
                }
            }

            // Cached only on success, so a failed first login is retried on the next call.
            if (t != null) {
                token = t
            }

            return t?.accessToken

        } else {

            if (isTokenExpiring(t)) {

                // A null refresh token marks a guest token, which is renewed by a fresh guest
                // login. User tokens go through refreshToken with the old access token.
                return (if (t.refreshToken == null) {
                    guestLogin(
                            appInfo!!.appVersion,
                            appInfo!!.deviceId,
                            appInfo!!.productId,
                            appInfo!!.productSecret
                    )
                } else {
                    this.refreshToken(
                            t.accessToken,
                            t.refreshToken!!,
                            appInfo!!.productId,
                            appInfo!!.productSecret
                    )
                }).let {
                    // Stored even when null, which clears the cache, so after a failed renewal the
                    // next call performs a full login for the stored type.
                    token = it
                    it?.accessToken
                }
            } else {
                return t.accessToken
            }

        }
    }

    /**
     * birthTime is an elapsedRealtime reading and expireIn a lifetime, both in milliseconds,
     * compared by isTokenExpiring.
     */
    data class Token(
            val accessToken: String,
            // 访客身份没有refresh
            val refreshToken: String?,
            val birthTime: Long,
            val expireIn: Long
    )

    enum class LoginType {
        USER,
        GUEST
    }

    /**
     * Built by setLoginInfo. token is the caller's login token, not an access token, and it is
     * null for GUEST.
     */
    data class MainAppInfo(
            val loginType: LoginType,
            val appVersion: String?,
            val uid: String?,
            val deviceId: String?,
            val productId: String?,
            val productSecret: String?,
            val token: String?
    ) {
        override fun toString(): String {
            return "MainAPPInfo(loginType=$loginType, appVersion=$appVersion, uid=$uid, deviceID=$deviceId" +
                    ", productID=$productId, productSecret=$productSecret, token=$token)"
        }
    }

    companion object
}
