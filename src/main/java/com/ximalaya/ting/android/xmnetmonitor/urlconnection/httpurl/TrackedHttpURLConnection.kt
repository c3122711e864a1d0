/*
 * Wraps an HttpURLConnection so that each request and response is reported to a connection
 * tracker, and so that an interception rule service can replace the response headers and body
 * before the caller sees them. Tracking is lazy and happens once per phase: the request method and
 * properties are recorded just before the first connect or stream access, and the response is
 * captured on the first call to any response accessor. Capturing the response connects if needed,
 * runs the interception, and flattens the resulting headers for indexed lookup. Header getters
 * read the intercepted result, while most other getters and setters delegate straight to the
 * wrapped connection.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.httpurl

import android.os.Build

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpTrackerFactory
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.InterceptionRuleService
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.NetworkConnection
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.NetworkResponse
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.trackers.HttpConnectionTracker

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.URL
import java.security.Permission

/**
 *@Description 被追踪请求的HttpUrlConnection
 */
internal class TrackedHttpURLConnection {

    private val connectionTracker: HttpConnectionTracker
    /**
     * Set in a finally block, so the request is recorded at most once even if the tracker throws.
     */
    private var connectTracked = false
    /**
     * Same once-only rule for the response phase; a failed capture is not retried.
     */
    private var responseTracked = false
    private var trackedRequestStream: OutputStream? = null
    private var trackedResponseStream: InputStream? = null
    /**
     * Stays null until interception succeeds; while null, the indexed header getters fall back to
     * the wrapped connection.
     */
    private var interceptedHeaders: List<HeaderEntry>? = null
    /**
     * Assigned by trackResponse both on success and when an IOException occurs, in the second case
     * with the wrapped headers and the error.
     */
    private lateinit var interceptedResponse: NetworkResponse
    private val interceptionRuleService: InterceptionRuleService
    private val wrapped: HttpURLConnection

    /**
     * One header line; the key is nullable because HttpURLConnection reports the status line under
     * a null key.
     */
    data class HeaderEntry(val key: String?, val value: String)

    constructor(
        wrapped: HttpURLConnection,
        callstack: String,
        trackerFactory: HttpTrackerFactory,
        interceptionRuleService: InterceptionRuleService
    ) {
        this.wrapped = wrapped
        /**
         * The tracker is created at construction, keyed by the URL string and the caller's stack
         * text.
         */
        connectionTracker = trackerFactory.trackConnection(
            wrapped.url.toString(),
            callstack
        )
        this.interceptionRuleService = interceptionRuleService
    }

    private fun trackPreConnect() {
        if (!connectTracked) {
            try {
                // Uses getRequestMethod, so a GET with output enabled is recorded as POST.
                connectionTracker.trackRequest(getRequestMethod(), getRequestProperties())
            } finally {
                connectTracked = true
            }
        }
    }

    @Throws(IOException::class)
    private fun trackResponse() {
        if (!responseTracked) {
            try {
                // Connects only if the request phase has not run yet; connection errors are
                // swallowed here and resurface from getInputStream on the wrapped stream.
                tryConnect()

                // The rule service receives the URL, the method and the raw response, and returns
                // the response callers will see.
                interceptedResponse = interceptionRuleService.interceptResponse(
                    NetworkConnection(wrapped.url.toString(), wrapped.requestMethod),
                    NetworkResponse(wrapped.headerFields, wrapped.getInputStream())
                )

                // Flattening example: {"A": ["1","2"], "B": ["3"]} becomes [(A,1), (A,2), (B,3)],
                // so index 1 gives key A and value 2.
                interceptedHeaders = interceptedResponse.responseHeaders.flatMap { (key, values) ->
                    values.map { value -> HeaderEntry(key, value) }
                }

                connectionTracker.trackResponseHeaders(interceptedResponse.responseHeaders)
            } catch (error: IOException) {
                // The error response keeps the wrapped headers, so getHeaderFields still works
                // after a failed read.
                interceptedResponse = NetworkResponse(wrapped.headerFields, error)
                throw error
            } finally {
                responseTracked = true
            }
        }
    }

    private fun tryConnect() {
        if (!connectTracked) {
            try {
                connect()
            } catch (ex: Exception) {
                // do nothing
            }
        }
    }

    @Throws(IOException::class)
    fun connect() {
        // The request is recorded before the real connect, so the tracker sees the properties as
        // they are sent.
        trackPreConnect()
        try {
            wrapped.connect()
        } catch (error: IOException) {
            // Connection failures are reported to the tracker and then rethrown unchanged.
            connectionTracker.error(error)
            throw error
        }
    }

    /**
     * Closes the tracked streams first, ignoring close errors, then disconnects the wrapped
     * connection and finally tells the tracker.
     */
    fun disconnect() {
        try {
            trackedRequestStream?.close()
        } catch (ex: Exception) {
            //do nothing
        }

        try {
            trackedResponseStream?.close()
        } catch (ex: Exception) {
            //do nothing
        }
        wrapped.disconnect()
        connectionTracker.disconnect()
    }

    @Throws(IOException::class)
    fun getContent(): Any {
        // Response errors are ignored here, so content getters behave like the wrapped ones and do
        // not fail on tracking.
        tryTrackResponse()
        return wrapped.content
    }

    fun getContentLength(): Int {
        tryTrackResponse()
        return wrapped.contentLength
    }

    fun getContentLengthLong(): Long {
        tryTrackResponse()
        // contentLengthLong exists only from API 24 (N); on older devices this returns 0 instead
        // of the int length.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wrapped.contentLengthLong
        } else {
            0L
        }
    }

    fun getContentType(): String? {
        tryTrackResponse()
        return wrapped.contentType
    }

    fun getHeaderField(n: Int): String? {
        tryTrackResponse()
        val headers = interceptedHeaders
        // Index n counts flattened header lines; an index past the end gives null.
        return if (headers != null) headers.getOrNull(n)?.value else wrapped.getHeaderField(n)
    }

    fun getHeaderFieldKey(n: Int): String? {
        tryTrackResponse()
        val headers = interceptedHeaders
        return if (headers != null) headers.getOrNull(n)?.key else wrapped.getHeaderFieldKey(n)
    }

    fun getHeaderFields(): Map<String, List<String>> {
        tryTrackResponse()
        // Returns the intercepted map, which may differ from the wrapped connection's headers.
        return interceptedResponse.responseHeaders
    }

    @Throws(IOException::class)
    fun getInputStream(): InputStream {
        trackPreConnect()
        try {
            // Unlike the other response getters, this propagates the IOException after reporting
            // it.
            trackResponse()
            // The body is the intercepted one, wrapped by the tracker; the result is kept so
            // disconnect can close it.
            val result = connectionTracker.trackResponseBody(
                interceptedResponse.body
            )
            trackedResponseStream = result
            return result
        } catch (error: IOException) {
            connectionTracker.error(error)
            throw error
        }
    }

    @Throws(IOException::class)
    fun getOutputStream(): OutputStream {
        trackPreConnect()
        try {
            // The tracker wraps the real request stream to observe the body; the wrapper is kept
            // for disconnect.
            val result = connectionTracker.trackRequestBody(
                wrapped.outputStream
            )
            trackedRequestStream = result
            return result
        } catch (error: IOException) {
            connectionTracker.error(error)
            throw error
        }
    }

    fun getRequestMethod(): String {
        // Mirrors HttpURLConnection, which sends a GET with doOutput enabled as a POST.
        return if (wrapped.doOutput && wrapped.requestMethod == "GET") {
            "POST"
        } else {
            wrapped.requestMethod
        }
    }

    fun setFixedLengthStreamingMode(size: Int) {
        wrapped.setFixedLengthStreamingMode(size)
    }

    fun setFixedLengthStreamingMode(size: Long) {
        wrapped.setFixedLengthStreamingMode(size)
    }

    @Throws(IOException::class)
    fun getContent(types: Array<Class<*>>): Any? {
        tryTrackResponse()
        return wrapped.getContent(types)
    }

    fun getHeaderField(name: String?): String? {
        tryTrackResponse()
        // Reads the intercepted headers by name and returns the first value, or null if the name
        // is absent or has no values.
        return interceptedResponse.responseHeaders[name]?.firstOrNull()
    }

    private fun tryTrackResponse() {
        try {
            // Shared by the lenient getters: it triggers response capture but swallows
            // IOException.
            trackResponse()
        } catch (ex: IOException) {
            // do nothing
        }
    }

    /**
     * The remaining request and configuration members pass straight through and do not trigger
     * tracking.
     */
    fun addRequestProperty(field: String?, newValue: String?) {
        wrapped.addRequestProperty(field, newValue)
    }

    fun getAllowUserInteraction(): Boolean {
        return wrapped.allowUserInteraction
    }

    fun getConnectTimeout(): Int {
        return wrapped.connectTimeout
    }

    fun getContentEncoding(): String? {
        return wrapped.contentEncoding
    }

    fun getDate(): Long {
        return wrapped.date
    }

    fun getDefaultUseCaches(): Boolean {
        return wrapped.defaultUseCaches
    }

    fun getDoInput(): Boolean {
        return wrapped.doInput
    }

    fun getDoOutput(): Boolean {
        return wrapped.doOutput
    }

    /**
     * The error stream bypasses both interception and the tracker.
     */
    fun getErrorStream(): InputStream? {
        return wrapped.errorStream
    }

    fun getExpiration(): Long {
        return wrapped.expiration
    }

    fun getIfModifiedSince(): Long {
        return wrapped.ifModifiedSince
    }

    fun getInstanceFollowRedirects(): Boolean {
        return wrapped.instanceFollowRedirects
    }

    fun getLastModified(): Long {
        return wrapped.lastModified
    }

    @Throws(IOException::class)
    fun getPermission(): Permission {
        return wrapped.permission
    }

    fun getReadTimeout(): Int {
        return wrapped.readTimeout
    }

    fun getRequestProperties(): Map<String, List<String>> {
        return wrapped.requestProperties
    }

    fun getRequestProperty(field: String?): String? {
        return wrapped.getRequestProperty(field)
    }

    fun getUrl(): URL {
        return wrapped.url
    }

    fun getUseCaches(): Boolean {
        return wrapped.useCaches
    }

    fun setAllowUserInteraction(allowUserInteraction: Boolean) {
        wrapped.allowUserInteraction = allowUserInteraction
    }

    fun setChunkedStreamingMode(chunkLength: Int) {
        wrapped.setChunkedStreamingMode(chunkLength)
    }

    fun setConnectTimeout(timeoutMillis: Int) {
        wrapped.connectTimeout = timeoutMillis
    }

    fun setDefaultUseCaches(defaultUseCaches: Boolean) {
        wrapped.defaultUseCaches = defaultUseCaches
    }

    fun setDoInput(doInput: Boolean) {
        wrapped.doInput = doInput
    }

    fun setDoOutput(doOutput: Boolean) {
        wrapped.doOutput = doOutput
    }

    fun setIfModifiedSince(ifModifiedSince: Long) {
        wrapped.ifModifiedSince = ifModifiedSince
    }

    fun setInstanceFollowRedirects(followRedirects: Boolean) {
        wrapped.instanceFollowRedirects = followRedirects
    }

    fun setReadTimeout(timeoutMillis: Int) {
        wrapped.readTimeout = timeoutMillis
    }

    @Throws(ProtocolException::class)
    fun setRequestMethod(method: String?) {
        wrapped.setRequestMethod(method)
    }

    fun setRequestProperty(field: String?, newValue: String?) {
        wrapped.setRequestProperty(field, newValue)
    }

    fun setUseCaches(useCaches: Boolean) {
        wrapped.useCaches = useCaches
    }

    /**
     * Reports the wrapped connection's description, not this wrapper's.
     */
    override fun toString(): String {
        return wrapped.toString()
    }

    fun usingProxy(): Boolean {
        return wrapped.usingProxy()
    }
}
