/*
 * Holds one process-wide OkHttp client and Retrofit instance, which are configured through chained
 * setters and then built by initClient. buildClient installs a header-adding interceptor first and
 * then the registered interceptors in the order they were added. buildRetrofit wraps that client
 * with RxJava2 call adapters and a Gson converter. Headers are read again on every request, but
 * the base URL and interceptors take effect only when initClient builds or rebuilds the client.
 * post sends JSON through the stored client and does nothing until a client exists.
 */
package app.network

import app.config.Config
import app.util4.LogUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.Callback
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object QHttpClient {
    /** The object itself, for callers that reach it as QHttpClient.instance. */
    @JvmField
    val instance: QHttpClient = this


    private var retrofit: Retrofit? = null
    private var okHttpClient: OkHttpClient? = null
    private var cache: Cache? = null
    private var dns: Dns? = null
    private val jsonMediaType = "application/json; charset=utf-8".toMediaTypeOrNull()

    /**
     * Retrofit.Builder.baseUrl rejects an empty string, so setBaseUrl must run before the first
     * initClient.
     */
    private var baseUrl = ""
    private val interceptors = CopyOnWriteArrayList<Interceptor>()

    /**
     * Each header name holds one value. ConcurrentHashMap lets setters change the map while
     * request threads iterate it.
     */
    private val headers = ConcurrentHashMap<String, String>()

    /**
     * This Gson is used only by the Retrofit converter. post serialises with a plain Gson, so this
     * date format does not apply there.
     */
    private val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").create()

    private fun interceptWithHeaders(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // Every stored header is added to every outgoing request. User-Agent is removed first so
        // the stored value replaces the request's own. Other names are appended, so a name already
        // on the request is sent twice.
        for (entry in headers) run {
            if (entry.key == "User-Agent") {
                builder.removeHeader("User-Agent")
            }
            builder.addHeader(entry.key, entry.value)
        }
        return chain.proceed(builder.build())
    }

    /**
     * Both setHeader and addHeader leave one value per name, so either one replaces an earlier
     * value for that name.
     */
    fun setHeader(headKey: String, headValue: String): QHttpClient {
        val headMap = headers
        if (headMap.containsKey(headKey)) {
            headMap.remove(headKey)
        }
        headMap[headKey] = headValue
        return this
    }

    fun addHeader(headKey: String, headValue: String): QHttpClient {
        headers[headKey] = headValue
        return this
    }

    fun setBaseUrl(url: String): QHttpClient {
        baseUrl = url
        return this
    }

    /**
     * An interceptor added here affects requests only after the next buildClient, which runs on
     * the first initClient or on initClient(true).
     */
    fun addInterceptor(interceptor: Interceptor): QHttpClient {
        interceptors.add(interceptor)
        return this
    }

    private fun buildClient(): OkHttpClient {

        val builder = OkHttpClient.Builder()
        cache?.let { builder.cache(it) }
        dns?.let { builder.dns(it) }

        // This interceptor is added before the registered ones, so they see requests that already
        // carry the stored headers.
        builder.addInterceptor { chain ->
            interceptWithHeaders(chain)
        }

        // Test builds set up TLS with the platform's default certificate and host-name checks
        if (Config.isTest) {
            builder.hostnameVerifier(TrustAllHostnameVerifier())
            val sslContext =  SSLContext.getInstance("TLS")
            val trustAllManager = TrustAllManager()
            sslContext.init(null, arrayOf(trustAllManager), SecureRandom())
            val trustAllSSLSocketFactory = sslContext.socketFactory
            builder.sslSocketFactory(trustAllSSLSocketFactory, trustAllManager)
        }

        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }
        // The client is stored so post can use it. A rebuild replaces it and does not close the
        // old one.
        okHttpClient = builder.build()
        return okHttpClient!!
    }

    private fun buildRetrofit(): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(buildClient())
            .build()
    }

    fun initClient(forceInstance: Boolean = false) {
        // The first call builds the client; later calls do nothing unless forceInstance is true.
        // In that case both the client and Retrofit are rebuilt from the current settings.
        if (forceInstance || retrofit == null) {
            LogUtil.instance.logDebug("QHttpClient", "-----initClient forceInstance " + forceInstance)
            retrofit = buildRetrofit()
        }
    }

    fun post(url: String, map: Map<String, Any>?, callback: Callback) {
        // url must be absolute, because baseUrl is not applied to requests sent here.
        val request = Request.Builder().url(url)
        // A null or empty map still posts an empty JSON-typed body. Otherwise the map is
        // serialised, for example mapOf("id" to 1) becomes {"id":1}.
        if (map == null || map.isEmpty()) {
            request.post("".toRequestBody(jsonMediaType))
        } else {
            request.post(Gson().toJson(map).toRequestBody(jsonMediaType))
        }

        // If initClient has not built a client yet, the request is dropped and callback is never
        // called.
        okHttpClient?.let {
            it.newCall(request.build())?.enqueue(callback)
        }
    }

    /**
     * Every check is forwarded to the first X509TrustManager of the default TrustManagerFactory.
     * That factory is initialised with a null KeyStore, so it uses the system's trusted
     * certificates.
     */
    class TrustAllManager : X509TrustManager {
        private val delegate: X509TrustManager = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .run {
                init(null as KeyStore?)
                trustManagers.filterIsInstance<X509TrustManager>().first()
            }

        override fun checkClientTrusted(x509Certificates: Array<java.security.cert.X509Certificate>, s: String) {
            delegate.checkClientTrusted(x509Certificates, s)
        }
        override fun checkServerTrusted(x509Certificates: Array<java.security.cert.X509Certificate>, s: String) {
            delegate.checkServerTrusted(x509Certificates, s)
        }
        override fun getAcceptedIssuers(): Array<java.security.cert.X509Certificate> {
            return delegate.acceptedIssuers
        }
    }
    /**
     * This verifier returns whatever the default HttpsURLConnection host-name verifier decides for
     * the host and session.
     */
    class TrustAllHostnameVerifier: HostnameVerifier {
        override fun verify(s: String, sslSession: SSLSession): Boolean {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession)
        }
    }
}
