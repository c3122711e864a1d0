/*
 * Coordinates device activation and later update reports with the growth server from one
 * singleton. checkActivation compares the app's version code with the stored
 * activated_version_code. A mismatch starts doActivate; a matching version with IMEI or OAID still
 * missing posts a delayed update request. Requests are built on a single-thread executor and
 * posted asynchronously. ActivateCallback and UpdateCallback write back the shared flags
 * activating, pendingCheck, missingImei and missingOaid. Delayed work goes through the main-thread
 * handler as message 100 (activation retry) or 101 (update), so a new schedule can cancel an older
 * one.
 */
package app.growth

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.google.gson.Gson
import com.ximalaya.ting.android.encryptservice.EncryptUtil
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil
import com.ximalaya.ting.httpclient.HttpClientConfig
import app.http.HttpExecutor
import app.util5.Md5Util
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.SortedMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object GrowthManager {
    private val mainHandler = Handler(Looper.getMainLooper())

    private var initialized = false
    var currentAttempt = 1
    internal var activating = false
    internal var pendingCheck = false

    private var appContextRef: WeakReference<Context>? = null
    private var paramProvider: RequestInfoProvider? = null
    internal var listener: ActiveListener? = null
    private var executor: ThreadPoolExecutor? = null

    internal var missingImei = false
    internal var missingOaid = false

    fun initSdk(context: Context) {
        if (initialized) {
            return
        }
        initialized = true
        appContextRef = WeakReference(context.applicationContext)
        HttpExecutor.getInstance()
            .setConfig(HttpClientConfig.getInstance(context))
    }

    private fun ensureExecutor() {
        if (executor == null || executor!!.isShutdown) {
            // One worker thread with an unbounded queue runs requests in the order they were
            // submitted. allowCoreThreadTimeOut lets the thread end after 10 idle seconds, and a
            // pool that has been shut down is replaced on the next call.
            executor = ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, LinkedBlockingQueue()).apply {
                allowCoreThreadTimeOut(true)
            }
        }
    }

    fun init(context: Context, paramProvider: RequestInfoProvider, activeListener: ActiveListener?): Boolean {
        initSdk(context)
        this.paramProvider = paramProvider
        listener = activeListener
        return checkActivation(context)
    }

    fun onResume(context: Context) {
        if (!initialized) return
        checkActivation(context)
    }

    internal fun checkActivation(context: Context): Boolean {
        val versionCode = BaseDeviceUtil.getVersionCode(context)
        val activatedSinceVersion = GrowthStore.getInstance().getInt("activated_version_code", -1)
        return when {
            // While a request is in flight, the check is deferred. pendingCheck makes the callback
            // run it again when the reply arrives.
            activating -> {
                pendingCheck = true
                false
            }

            // Not yet activated for this app version: activate, allowing up to 4 retries.
            activatedSinceVersion != versionCode -> {
                doActivate(context, 4)
                true
            }

            // The version is already activated but IMEI or OAID was not reported. Removing message
            // 101 first means repeated calls, such as several onResume events within 3 seconds,
            // send one update 3 seconds after the last call.
            activating || missingImei || missingOaid -> {
                mainHandler.removeMessages(101)
                val retry = Message.obtain(mainHandler) {
                    startActivation(context)
                }
                retry.what = 101
                mainHandler.sendMessageDelayed(retry, 3_000)
                false
            }

            else -> false
        }
    }

    // Retries the activation after a delay while attempts remain.
    internal fun scheduleRetry(context: Context, retry: Int) {
        // Each retry passes retry - 1, so a chain started with 4 makes up to four more attempts,
        // each 2 seconds after a failure. At 0 nothing more is scheduled.
        if (retry > 0) {
            val message = Message.obtain(mainHandler) {
                doActivate(context, retry - 1)
            }
            message.what = 100
            mainHandler.sendMessageDelayed(message, 2_000)
        }
    }

    private fun startActivation(context: Context) {
        val provider = paramProvider ?: return
        pendingCheck = false
        ensureExecutor()
        this.executor?.execute {
            postUpdate(provider, context)
        }
    }

    private fun postUpdate(provider: RequestInfoProvider, context: Context) {
        val requestParams = provider.requestParams
        HttpExecutor.getInstance()
            .newRequest(ApiUrls.getUpdateUrl())
            .setQueryParams(buildHeaders(provider))
            .setBodyParams(buildRequestParams(context, provider, requestParams))
            .postAsync(UpdateCallback(requestParams))
    }

    internal fun doActivate(context: Context, retry: Int) {
        val provider = paramProvider ?: return
        pendingCheck = false
        // activating is set on the calling thread, before the worker runs, so any checkActivation
        // made in between is already deferred. Dropping message 100 stops an older scheduled retry
        // from firing a second request.
        activating = true
        mainHandler.removeMessages(100)
        ensureExecutor()
        // The version code is read now, so the callback stores the version that was current when
        // the request began.
        val versionCode = BaseDeviceUtil.getVersionCode(context)
        this.executor?.execute {
            activateAsync(provider, context, versionCode, retry)
        }
    }

    private fun activateAsync(
        provider: RequestInfoProvider,
        context: Context,
        versionCode: Int,
        retry: Int
    ) {
        val requestParams = provider.requestParams
        HttpExecutor.getInstance()
            .newRequest(ApiUrls.getActiveUrl())
            .setQueryParams(buildHeaders(provider))
            .setBodyParams(buildRequestParams(context, provider, requestParams))
            .postAsync(ActivateCallback(versionCode, requestParams, context, retry))
    }

    private fun buildHeaders(provider: RequestInfoProvider, withCookie: Boolean = false): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            put("Accept", "*/*")
            put("user-agent", provider.userAgent)
            if (withCookie) {
                put("Cookie", provider.cookie)
            }
        }
    }

    private fun buildRequestParams(
        context: Context,
        provider: RequestInfoProvider,
        params: DeviceParams
    ): Map<String, String> {
        // Missing bundleId and userAgent are written into the DeviceParams object itself, so both
        // the encrypted param and the signature contain them.
        if (params.bundleId.isNullOrEmpty()) {
            params.bundleId = context.packageName
        }
        if (params.userAgent.isNullOrEmpty()) {
            params.userAgent = provider.userAgent
        }
        return mutableMapOf<String, String>().apply {
            put("param", encryptParams(context, params.toMap()))
            put("signature", sign(context, params.toSortedMap()))
            put("deviceType", "android")
            val sdkVersion = params.sdkVersion
            if (!sdkVersion.isNullOrEmpty()) {
                put("command", sdkVersion)
            }
        }
    }

    private fun encryptParams(context: Context, params: Map<String, String>): String {
        // If the lookup for growth_rsa_key or the encryption step returns null, param is sent as
        // an empty string and the request still goes out.
        val key = EncryptUtil.getInstance(context).p(context, "growth_rsa_key") ?: return ""
        val json = Gson().toJson(params)
        return EncryptUtil.getInstance(context).x(key, json) ?: ""
    }

    private fun sign(context: Context, sortedParams: SortedMap<String, String>): String {
        val builder = StringBuilder()
        // The signature input is the key-sorted pairs written as key=value&, followed by the
        // signature key, then lowercased and hashed. For example, {b=2, a=1} with key K becomes
        // a=1&b=2&k.
        for ((key, value) in sortedParams) {
            builder.append("$key=$value&")
        }
        val signatureKey = EncryptUtil.getInstance(context).p(context, "growth_signature_key") ?: ""
        builder.append(signatureKey)
        return Md5Util.md5HexOfString(builder.toString().lowercase(Locale.ROOT))
    }

    /**
     * Null before initSdk has run, or after the application context has been collected.
     */
    val appContext: Context?
        get() = appContextRef?.get()
}
