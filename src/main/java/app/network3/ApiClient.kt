/*
 * Holds one shared Retrofit and OkHttp setup for the app's API calls. init must run first: it
 * stores the service environment and wraps the given client with an optional tracking interceptor
 * and then the header interceptor. getRetrofit builds the Retrofit instance once from that client
 * and environment. On every getRetrofit call it refreshes the shared headers map, which the header
 * interceptor copies onto each outgoing request.
 */
package app.network3

import app.trace2.PlayErrorReporter
import app.util2.PreferenceStore
import app.webenv.ServiceEnvManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.env.WebServiceEnv
import com.ximalaya.ting.kid.data.web.internal.http.NetworkCallbackHub
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

object ApiClient {

    var webServiceEnv: WebServiceEnv? = null
    var okHttpClient: OkHttpClient? = null
    /**
     * Written by updateHeaders and read on every request by headerInterceptor; a concurrent map
     * lets those happen on different threads.
     */
    val headers = ConcurrentHashMap<String, String>()
    private var retrofit: Retrofit? = null

    /**
     * Used by the Retrofit converter, so any date field in a response body is parsed with this
     * pattern.
     */
    val gson: Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
        .create()

    private val headerInterceptor = Interceptor { chain ->
        val newRequest = chain.request().newBuilder().apply {
            headers.forEach { entry ->
                if (entry.key == "User-Agent") {
                    // Removes the request's own User-Agent so only the stored one is sent; other
                    // keys use addHeader and can appear twice if the request already has them.
                    removeHeader("User-Agent")
                }
                addHeader(entry.key, entry.value)
            }
        }.build()
        chain.proceed(newRequest)
    }

    // Reports failed requests and every response; errors while reporting are ignored.
    private val trackingInterceptor = Interceptor { chain ->
        var response: Response? = null
        try {
            // Tracking is added before headerInterceptor, so this proceed call runs the header
            // step, and the request seen here lacks the shared headers.
            response = chain.proceed(chain.request())
        } catch (e: IOException) {
            try {
                PlayErrorReporter.trackRequestFailure(chain.call(), e.message)
            } catch (t: Throwable) {
            }
            try {
                PlayErrorReporter.trackHttpResponse(chain.request().url.toString(), e.message, null, null)
            } catch (t: Throwable) {
            }
            // Rethrowing the IOException means the response is never null on the path below.
            throw e
        }
        try {
            PlayErrorReporter.trackResponseError(response!!)
        } catch (t: Throwable) {
        }
        try {
            val tUrl = response!!.request.url.toString()
            val tMsg = if (response!!.isSuccessful) "" else response!!.message
            val tCode = response!!.code
            val tBody = try {
                // peekBody reads at most 1 MiB (1024 * 1024 bytes) without consuming the body, so
                // the caller can still read it in full.
                response!!.peekBody(1024 * 1024).string()
            } catch (t: Throwable) {
                null
            }
            val retCode = NetworkCallbackHub.parseRetCode(tBody)
            try {
                PlayErrorReporter.trackHttpResponse(tUrl, tMsg, tCode, retCode)
            } catch (t: Throwable) {
            }
        } catch (t: Throwable) {
        }
        return@Interceptor response!!
    }

    /**
     * Builds a new Retrofit on every access; getRetrofit reads it only once. If the environment or
     * its baseHost is null, the fixed URL is used.
     */
    private val retrofit3: Retrofit
        get() {
            val baseUrl = webServiceEnv?.baseHost
            return Retrofit.Builder()
                .baseUrl(baseUrl ?: "https://api.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient!!)
                .build()
        }

    fun getRetrofit(): Retrofit {
        if (okHttpClient == null) {
            throw RuntimeException("you must init okhttpClient")
        }
        // Only the first call builds the instance; later environment changes don't affect it.
        if (retrofit == null) {
            retrofit = retrofit3
        }
        updateHeaders()
        return retrofit!!
    }

    fun init(okHttpClient: OkHttpClient, webServiceEnv: WebServiceEnv) {
        this.webServiceEnv = webServiceEnv

        val builder = okHttpClient.newBuilder()
        // Tracking is on unless the stored preference is explicitly false.
        val track = PreferenceStore.getInstance().getBoolean("EnableApiRequestTrack", true)
        if (track) {
            builder.addInterceptor(trackingInterceptor)
        }
        builder.addInterceptor(headerInterceptor)
        this.okHttpClient = builder.build()
    }

    /**
     * Called from getRetrofit, so values set here take effect on requests sent after that call.
     */
    fun updateHeaders() {
        val cookie = ServiceHttpClient.getInstance().commonCookies
        headers["Cookie"] = cookie

        val ua = ServiceHttpClient.getInstance().userAgent
        headers["User-Agent"] = ua

        val clientInfo = ServiceEnvManager.getInstance(TingApplication.getAppContext()).clientInfo
        headers["app-version"] = "6.10.0"
        headers["app-os"] = "android"
        headers["app-channel"] = "xxm"
        headers["deviceId"] = clientInfo.deviceId
    }
}
