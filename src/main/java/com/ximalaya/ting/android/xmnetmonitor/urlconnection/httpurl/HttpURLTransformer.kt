package com.ximalaya.ting.android.xmnetmonitor.urlconnection.httpurl

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpTrackerFactory
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.InterceptionRuleService
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.URL
import java.net.URLConnection
import java.security.Permission
import java.security.Principal
import java.security.cert.Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

/**
 * Wraps the connection that URL.openConnection() gave so that the request, the response and both
 * bodies are tracked and responses pass the interception rules. Connections other than HTTP(S)
 * are returned as they are.
 */
fun wrapURLConnection(
    wrapped: URLConnection,
    trackerFactory: HttpTrackerFactory,
    interceptionRuleService: InterceptionRuleService
): URLConnection {
    val callstack = Throwable().stackTrace.drop(2).joinToString("\n")
    return when (wrapped) {
        is HttpsURLConnection -> HttpsURLConnectionWrapper(wrapped, callstack, trackerFactory, interceptionRuleService)
        is HttpURLConnection -> HttpURLConnectionWrapper(wrapped, callstack, trackerFactory, interceptionRuleService)
        else -> wrapped
    }
}

/**
 * An HttpURLConnection that hands every call to its TrackedHttpURLConnection.
 */
private class HttpURLConnectionWrapper(
    wrapped: HttpURLConnection,
    callstack: String,
    trackerFactory: HttpTrackerFactory,
    interceptionRuleService: InterceptionRuleService
) : HttpURLConnection(wrapped.url) {

    private val tracked = TrackedHttpURLConnection(wrapped, callstack, trackerFactory, interceptionRuleService)

    @Throws(IOException::class)
    override fun connect() {
        tracked.connect()
    }

    override fun disconnect() {
        tracked.disconnect()
    }

    @Throws(IOException::class)
    override fun getContent(): Any {
        return tracked.getContent()
    }

    @Throws(IOException::class)
    override fun getContent(classes: Array<Class<*>>): Any? {
        return tracked.getContent(classes)
    }

    override fun getContentLength(): Int {
        return tracked.getContentLength()
    }

    override fun getContentLengthLong(): Long {
        return tracked.getContentLengthLong()
    }

    override fun getContentType(): String? {
        return tracked.getContentType()
    }

    override fun getHeaderField(n: Int): String? {
        return tracked.getHeaderField(n)
    }

    override fun getHeaderFieldKey(n: Int): String? {
        return tracked.getHeaderFieldKey(n)
    }

    override fun getHeaderFields(): Map<String, List<String>> {
        return tracked.getHeaderFields()
    }

    @Throws(IOException::class)
    override fun getInputStream(): InputStream {
        return tracked.getInputStream()
    }

    @Throws(IOException::class)
    override fun getOutputStream(): OutputStream {
        return tracked.getOutputStream()
    }

    override fun getRequestMethod(): String {
        return tracked.getRequestMethod()
    }

    override fun setFixedLengthStreamingMode(contentLength: Int) {
        tracked.setFixedLengthStreamingMode(contentLength)
    }

    override fun setFixedLengthStreamingMode(contentLength: Long) {
        tracked.setFixedLengthStreamingMode(contentLength)
    }

    override fun getHeaderField(name: String?): String? {
        return tracked.getHeaderField(name)
    }

    override fun addRequestProperty(key: String?, value: String?) {
        tracked.addRequestProperty(key, value)
    }

    override fun getAllowUserInteraction(): Boolean {
        return tracked.getAllowUserInteraction()
    }

    override fun getConnectTimeout(): Int {
        return tracked.getConnectTimeout()
    }

    override fun getContentEncoding(): String? {
        return tracked.getContentEncoding()
    }

    override fun getDate(): Long {
        return tracked.getDate()
    }

    override fun getDefaultUseCaches(): Boolean {
        return tracked.getDefaultUseCaches()
    }

    override fun getDoInput(): Boolean {
        return tracked.getDoInput()
    }

    override fun getDoOutput(): Boolean {
        return tracked.getDoOutput()
    }

    override fun getErrorStream(): InputStream? {
        return tracked.getErrorStream()
    }

    override fun getExpiration(): Long {
        return tracked.getExpiration()
    }

    override fun getIfModifiedSince(): Long {
        return tracked.getIfModifiedSince()
    }

    override fun getInstanceFollowRedirects(): Boolean {
        return tracked.getInstanceFollowRedirects()
    }

    override fun getLastModified(): Long {
        return tracked.getLastModified()
    }

    override fun getPermission(): Permission {
        return tracked.getPermission()
    }

    override fun getReadTimeout(): Int {
        return tracked.getReadTimeout()
    }

    override fun getRequestProperties(): Map<String, List<String>> {
        return tracked.getRequestProperties()
    }

    override fun getRequestProperty(key: String?): String? {
        return tracked.getRequestProperty(key)
    }

    override fun getURL(): URL {
        return tracked.getUrl()
    }

    override fun getUseCaches(): Boolean {
        return tracked.getUseCaches()
    }

    override fun setAllowUserInteraction(allowuserinteraction: Boolean) {
        tracked.setAllowUserInteraction(allowuserinteraction)
    }

    override fun setChunkedStreamingMode(chunklen: Int) {
        tracked.setChunkedStreamingMode(chunklen)
    }

    override fun setConnectTimeout(timeout: Int) {
        tracked.setConnectTimeout(timeout)
    }

    override fun setDefaultUseCaches(defaultusecaches: Boolean) {
        tracked.setDefaultUseCaches(defaultusecaches)
    }

    override fun setDoInput(doinput: Boolean) {
        tracked.setDoInput(doinput)
    }

    override fun setDoOutput(dooutput: Boolean) {
        tracked.setDoOutput(dooutput)
    }

    override fun setIfModifiedSince(ifmodifiedsince: Long) {
        tracked.setIfModifiedSince(ifmodifiedsince)
    }

    override fun setInstanceFollowRedirects(followRedirects: Boolean) {
        tracked.setInstanceFollowRedirects(followRedirects)
    }

    override fun setReadTimeout(timeout: Int) {
        tracked.setReadTimeout(timeout)
    }

    @Throws(ProtocolException::class)
    override fun setRequestMethod(method: String?) {
        tracked.setRequestMethod(method)
    }

    override fun setRequestProperty(key: String?, value: String?) {
        tracked.setRequestProperty(key, value)
    }

    override fun setUseCaches(usecaches: Boolean) {
        tracked.setUseCaches(usecaches)
    }

    override fun toString(): String {
        return tracked.toString()
    }

    override fun usingProxy(): Boolean {
        return tracked.usingProxy()
    }
}

/**
 * An HttpsURLConnection that hands every call to its TrackedHttpURLConnection, and the TLS calls
 * to the wrapped connection.
 */
private class HttpsURLConnectionWrapper(
    private val wrapped: HttpsURLConnection,
    callstack: String,
    trackerFactory: HttpTrackerFactory,
    interceptionRuleService: InterceptionRuleService
) : HttpsURLConnection(wrapped.url) {

    private val tracked = TrackedHttpURLConnection(wrapped, callstack, trackerFactory, interceptionRuleService)

    @Throws(IOException::class)
    override fun connect() {
        tracked.connect()
    }

    override fun disconnect() {
        tracked.disconnect()
    }

    @Throws(IOException::class)
    override fun getContent(): Any {
        return tracked.getContent()
    }

    @Throws(IOException::class)
    override fun getContent(classes: Array<Class<*>>): Any? {
        return tracked.getContent(classes)
    }

    override fun getContentLength(): Int {
        return tracked.getContentLength()
    }

    override fun getContentLengthLong(): Long {
        return tracked.getContentLengthLong()
    }

    override fun getContentType(): String? {
        return tracked.getContentType()
    }

    override fun getHeaderField(n: Int): String? {
        return tracked.getHeaderField(n)
    }

    override fun getHeaderFieldKey(n: Int): String? {
        return tracked.getHeaderFieldKey(n)
    }

    override fun getHeaderFields(): Map<String, List<String>> {
        return tracked.getHeaderFields()
    }

    @Throws(IOException::class)
    override fun getInputStream(): InputStream {
        return tracked.getInputStream()
    }

    @Throws(IOException::class)
    override fun getOutputStream(): OutputStream {
        return tracked.getOutputStream()
    }

    override fun getRequestMethod(): String {
        return tracked.getRequestMethod()
    }

    override fun setFixedLengthStreamingMode(contentLength: Int) {
        tracked.setFixedLengthStreamingMode(contentLength)
    }

    override fun setFixedLengthStreamingMode(contentLength: Long) {
        tracked.setFixedLengthStreamingMode(contentLength)
    }

    override fun getHeaderField(name: String?): String? {
        return tracked.getHeaderField(name)
    }

    override fun addRequestProperty(key: String?, value: String?) {
        tracked.addRequestProperty(key, value)
    }

    override fun getAllowUserInteraction(): Boolean {
        return tracked.getAllowUserInteraction()
    }

    override fun getConnectTimeout(): Int {
        return tracked.getConnectTimeout()
    }

    override fun getContentEncoding(): String? {
        return tracked.getContentEncoding()
    }

    override fun getDate(): Long {
        return tracked.getDate()
    }

    override fun getDefaultUseCaches(): Boolean {
        return tracked.getDefaultUseCaches()
    }

    override fun getDoInput(): Boolean {
        return tracked.getDoInput()
    }

    override fun getDoOutput(): Boolean {
        return tracked.getDoOutput()
    }

    override fun getErrorStream(): InputStream? {
        return tracked.getErrorStream()
    }

    override fun getExpiration(): Long {
        return tracked.getExpiration()
    }

    override fun getIfModifiedSince(): Long {
        return tracked.getIfModifiedSince()
    }

    override fun getInstanceFollowRedirects(): Boolean {
        return tracked.getInstanceFollowRedirects()
    }

    override fun getLastModified(): Long {
        return tracked.getLastModified()
    }

    override fun getPermission(): Permission {
        return tracked.getPermission()
    }

    override fun getReadTimeout(): Int {
        return tracked.getReadTimeout()
    }

    override fun getRequestProperties(): Map<String, List<String>> {
        return tracked.getRequestProperties()
    }

    override fun getRequestProperty(key: String?): String? {
        return tracked.getRequestProperty(key)
    }

    override fun getURL(): URL {
        return tracked.getUrl()
    }

    override fun getUseCaches(): Boolean {
        return tracked.getUseCaches()
    }

    override fun setAllowUserInteraction(allowuserinteraction: Boolean) {
        tracked.setAllowUserInteraction(allowuserinteraction)
    }

    override fun setChunkedStreamingMode(chunklen: Int) {
        tracked.setChunkedStreamingMode(chunklen)
    }

    override fun setConnectTimeout(timeout: Int) {
        tracked.setConnectTimeout(timeout)
    }

    override fun setDefaultUseCaches(defaultusecaches: Boolean) {
        tracked.setDefaultUseCaches(defaultusecaches)
    }

    override fun setDoInput(doinput: Boolean) {
        tracked.setDoInput(doinput)
    }

    override fun setDoOutput(dooutput: Boolean) {
        tracked.setDoOutput(dooutput)
    }

    override fun setIfModifiedSince(ifmodifiedsince: Long) {
        tracked.setIfModifiedSince(ifmodifiedsince)
    }

    override fun setInstanceFollowRedirects(followRedirects: Boolean) {
        tracked.setInstanceFollowRedirects(followRedirects)
    }

    override fun setReadTimeout(timeout: Int) {
        tracked.setReadTimeout(timeout)
    }

    @Throws(ProtocolException::class)
    override fun setRequestMethod(method: String?) {
        tracked.setRequestMethod(method)
    }

    override fun setRequestProperty(key: String?, value: String?) {
        tracked.setRequestProperty(key, value)
    }

    override fun setUseCaches(usecaches: Boolean) {
        tracked.setUseCaches(usecaches)
    }

    override fun toString(): String {
        return tracked.toString()
    }

    override fun usingProxy(): Boolean {
        return tracked.usingProxy()
    }

    override fun getCipherSuite(): String? {
        return wrapped.cipherSuite
    }

    override fun getLocalCertificates(): Array<Certificate>? {
        return wrapped.localCertificates
    }

    override fun getServerCertificates(): Array<Certificate>? {
        return wrapped.serverCertificates
    }

    override fun getPeerPrincipal(): Principal? {
        return wrapped.peerPrincipal
    }

    override fun getLocalPrincipal(): Principal? {
        return wrapped.localPrincipal
    }

    override fun getHostnameVerifier(): HostnameVerifier? {
        return wrapped.hostnameVerifier
    }

    override fun setHostnameVerifier(v: HostnameVerifier?) {
        wrapped.hostnameVerifier = v
    }

    override fun getSSLSocketFactory(): SSLSocketFactory? {
        return wrapped.sslSocketFactory
    }

    override fun setSSLSocketFactory(sf: SSLSocketFactory?) {
        wrapped.sslSocketFactory = sf
    }
}
