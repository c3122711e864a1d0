/*
 * Collects what is known about one URL-connection exchange into an ordered string map and logs it
 * through HttpConnectionHook's callback, also feeding flow totals to the flow managers when the
 * exchange ends. onRequest and onResponse record headers and their byte estimates, byteTransferred
 * records body sizes from the stream reporters it creates, and onClose or onError trigger the
 * final log. mHasUpload keeps onClose from logging a second final entry after onError.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters

import android.net.Uri
import android.text.TextUtils

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor.FlowMonitorManager
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.networkflowmonitor.NetworkFlowManager
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules.NetworkInterceptionMetrics
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils.ConnectionIdGenerator
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils.HttpUtil

import java.util.Collections
import java.util.LinkedHashMap

/**
 * 上报一次连接的对象
 */
internal class ConnectionReporterImpl : ConnectionReporter, ThreadReporter {

    /**
     * Set only by onError; onClose checks it to skip a repeated final log.
     */
    private var mHasUpload = false
    private var mUrl: String = ""
    private val connectionId: Long = ConnectionIdGenerator.nextId()
    private var mResponseHeaderCount = 0L
    private var mResponseBodyCount = 0L
    private var mRequestHeaderCount = 0L
    private var mRequestBodyCount = 0L
    /**
     * Insertion order fixes the order of keys in formatMap output; writing an existing key
     * replaces its value in place.
     */
    private val mNetDataMap = Collections.synchronizedMap(LinkedHashMap<String, String>())

    init {
        mNetDataMap["connection-id"] = connectionId.toString()
        mNetDataMap["from"] = "url-connection"
        mNetDataMap["request-time"] = sDateFormat.format(System.currentTimeMillis())
    }

    /**
     * Estimates header size in characters: two per entry plus key and value lengths, with null
     * keys and values counting zero; e.g. {Host=[a.com]} gives 2+4+5=11.
     */
    private fun byteCount(map: Map<String, List<String?>>?): Long {
        if (null == map) {
            return 0L
        }
        var count = (map.size * 2).toLong()
        for (entry in map.entries) {
            count += entry.key?.length ?: 0
            val list = entry.value
            if (list != null) {
                for (c in list) {
                    count += c?.length ?: 0
                }
            }
        }
        return count
    }

    /**
     * The count replaces the previous value instead of adding to it, so callers pass a running
     * total; every call past 1 MiB logs again, not just the first.
     */
    override fun byteTransferred(count: Long, isRequest: Boolean) {
        if (isRequest) {
            mRequestBodyCount = count
            mNetDataMap["request-body-count"] = count.toString()
        } else {
            mResponseBodyCount = count
            mNetDataMap["response-body-count"] = count.toString()
        }
        // 传输超过 1MB 时先输出一次
        if (count > 1048576L) {
            log(false)
        }
    }

    /**
     * Stream reporters share this object's connection id and report back to it.
     */
    override fun createInputStreamReporter(): StreamReporter {
        return InputStreamReporterImpl(connectionId, this)
    }

    override fun createOutputStreamReporter(): StreamReporter {
        return OutputStreamReporterImpl(connectionId, this)
    }

    override fun onClose() {
        if (!mHasUpload) {
            log(true)
        }
    }

    override fun onError(e: Exception) {
        mHasUpload = true
        mNetDataMap["exception"] = "${e.javaClass.name}-${e.message}"
        log(true)
    }

    override fun onInterception(interception: NetworkInterceptionMetrics) {
    }

    /**
     * Each header becomes a line such as "Accept = a; b; "; a null map yields an empty string and
     * a count of 0.
     */
    override fun onRequest(url: String, callstack: String, method: String, headers: Map<String, List<String?>>?) {
        mUrl = url
        val headerBuilder = StringBuilder()
        if (headers != null) {
            for (entry in headers.entries) {
                val key = entry.key
                val values = entry.value
                headerBuilder.append(key).append(" = ")
                if (values != null) {
                    for (value in values) {
                        headerBuilder.append(value).append("; ")
                    }
                }
                headerBuilder.append('\n')
            }
        }
        mNetDataMap["method"] = method
        mNetDataMap["url"] = url
        mNetDataMap["request-header"] = headerBuilder.toString()
        mRequestHeaderCount = byteCount(headers)
        mNetDataMap["request-header-count"] = mRequestHeaderCount.toString()
    }

    override fun onResponse(fields: Map<String, List<String?>>) {
        val headerBuilder = StringBuilder()
        for ((key, values) in fields.entries) {
            headerBuilder.append(key).append(" = ")
            for (value in values) {
                headerBuilder.append(value).append("; ")
            }
            headerBuilder.append('\n')
        }
        mNetDataMap["response-header"] = headerBuilder.toString()
        mResponseHeaderCount = byteCount(fields)
        mNetDataMap["response-header-count"] = mResponseHeaderCount.toString()
        mNetDataMap["response-end"] = "true"
        // Logged as a response entry, so "complete" is left as it is and no flow data is added.
        log(false, true)
    }

    private fun log(isFinished: Boolean, isResponse: Boolean? = null) {
        // An empty URL becomes "none", and a URL without a host, or one that fails to parse,
        // leaves host as "none".
        var host = "none"
        try {
            if (TextUtils.isEmpty(mUrl)) {
                mUrl = "none"
            }
            host = Uri.parse(mUrl).host ?: "none"
        } catch (t: Throwable) {

        }
        if (isFinished) {
            try {
                // Hosts containing "xmcdn" share the service id "group"; other hosts get one from
                // HttpUtil.
                val serviceId =
                    if (host.contains("xmcdn")) "group" else HttpUtil.getServiceId(mUrl, host)
                if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(host)) {
                    // Each side's total is the header estimate plus the body count, e.g. 300
                    // header + 5000 body gives 5300.
                    NetworkFlowManager.getInstance().addFlowData("url-connection", connectionId, host,
                            mUrl, mResponseHeaderCount + mResponseBodyCount, mRequestHeaderCount + mRequestBodyCount)
                    FlowMonitorManager.getInstance().addNetData(host, mUrl, serviceId,
                            mResponseHeaderCount + mResponseBodyCount, mRequestHeaderCount + mRequestBodyCount, false)
                }
            } catch (t: Throwable) {

            }
        }
        val logger = HttpConnectionHook.sUrlConnectionCallback
        // Nothing is logged unless a callback is installed and its hook() returns true.
        if (logger != null && logger.hook()) {
            if (isResponse == true) {
                logger.log(host, formatMap(mNetDataMap))
            } else {
                if (!isFinished) {
                    // Intermediate entries are flagged complete=false; the final entry drops the
                    // flag.
                    mNetDataMap["complete"] = "false"
                    logger.log(host, formatMap(mNetDataMap))
                } else {
                    mNetDataMap.remove("complete")
                    logger.log(host, formatMap(mNetDataMap))
                }
            }
        }

    }

    override fun reportCurrentThread() {

    }

    /**
     * Writes a JSON-like block with one "key" : "value" pair per line and commas between pairs,
     * e.g. {a=1} becomes {\n\t"a" : "1"\n}\n.
     */
    private fun formatMap(map: Map<String, String>): String {
        val sb = StringBuilder()
        sb.append("{\n")
        var i = 0
        for ((key, value) in map) {
            if (i > 0) {
                sb.append(",\n")
            }
            sb.append("\t\"${key}\" : \"${value}\"")
            i++
        }
        sb.append("\n}\n")
        return sb.toString()
    }
}
