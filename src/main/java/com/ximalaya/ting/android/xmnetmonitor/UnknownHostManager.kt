/*
 * Keeps a small per-host cache of resolved IP addresses for a fixed set of hosts and persists it
 * as JSON in MMKV so it survives restarts. Addresses arrive either from an InetAddress list or
 * from a DnsCacheManager lookup; each update is throttled to once a minute per key and processed
 * on a dedicated HandlerThread. getIp merges the "_dnscache" entry with the plain-host entry and
 * returns at most two addresses. Separately, an A/B strategy string read from preferences decides
 * whether the fix is enabled and which experiment id is reported. Call init() first so that
 * addresses saved in earlier runs are loaded.
 */
package com.ximalaya.ting.android.xmnetmonitor

import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.Log
import androidx.core.util.Pair
import app.util2.PreferenceStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sina.util.dnscache.cache.DnsCacheManager
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.android.xmnetmonitor.nqe.Util
import okhttp3.HttpUrl
import okhttp3.Request
import org.json.JSONObject
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

/**
 * 未知域名
 */
class UnknownHostManager() {

    companion object {
        const val ITEM_FIX_UNKNOWN_HOST_EXCEPTION = "item_fix_unknown_host_exception_0102"
        private const val TAG = "UnknownHostManager"
        private const val SUFFIX = "_dnscache"
        private const val ITEM_DOMAIN_IP_MAP = "item_domain_ip_map"
        private const val MIN_SAVE_IP_COUNT = 6
        private const val MAX_GET_IPS_COUNT = 2
        private const val DELAY = 60 * 1000  //1分钟

        private val syncObj = Object()
        private val syncStrategyObj = Object()
        private val mGson = Gson()
        val instance = UnknownHostManager()
    }

    /**
     * Keys are the accepted hosts and their "_dnscache" variants, each mapped to its last update
     * time in milliseconds. A value of 0 means the key has never been updated or was reset, so the
     * next update goes through. Hosts missing from this map are ignored by both updateIp
     * overloads.
     */
    private val mDomainMap = ConcurrentHashMap<String, Long>()
    /**
     * Plain-host keys hold addresses from the InetAddress overload, and suffixed keys hold
     * addresses from the DnsCacheManager overload. Reads and writes that span several steps hold
     * syncObj.
     */
    private var mDomainParsedIps = ConcurrentHashMap<String, List<String>>()
    /**
     * first is the strategy name and second is the experiment id. It is parsed lazily from
     * "item_ab_fix_403_error" and stays null until a valid value is found.
     */
    private var mFixErrorStrategyPair: Pair<String, String>? = null
    private val mHandler: Handler
    private var mEnableLog: Boolean = false

    init {
        val thread = HandlerThread("UnknownHostManager")
        thread.start()
        mHandler = Handler(thread.looper)
        mDomainMap["track.service.example"] = 0
        mDomainMap["pay.service.example"] = 0
        mDomainMap["track.service.example$SUFFIX"] = 0
        mDomainMap["pay.service.example$SUFFIX"] = 0
        // Logging is on only when this system property equals "1".
        mEnableLog = Util.getSystemProperty("debug.xmly.openDnsLog", "-1") == "1"
    }

    fun init() {
        readFromMMKVFile()
    }

    private fun readFromMMKVFile() {
        try {
            // An empty string is the default; Gson returns null for it, which map?.let then skips.
            val json = PreferenceStore.mmkv().getString(ITEM_DOMAIN_IP_MAP, "")
            val type = object : TypeToken<Map<String, List<String>>>() {}.type
            val map: Map<String, List<String>>? = mGson.fromJson(json, type)
            map?.let {
                for (k in it.keys) {
                    val ips = it[k]
                    // Entries with an empty key or an empty address list are dropped. Kept lists
                    // are copied into mutable ArrayLists.
                    if (!TextUtils.isEmpty(k) && ips?.isNotEmpty() == true) {
                        mDomainParsedIps[k] = ArrayList(ips)
                    }
                }
            }
            log("readFromMMKVFile $map")
        } catch (e: Throwable) {
            loge("readFromMMKVFile", e)
        }
    }

    fun updateIp(host: String?, ips: List<InetAddress>?) {
        if (host == null || ips == null) {
            return
        }
        val time = mDomainMap[host] ?: return
        val now = System.currentTimeMillis()
        // abs also throttles a stored time that lies slightly in the future. Example: last update
        // at 100000 and now 130000 gives a difference of 30000, which is under 60000, so the call
        // is skipped.
        if (abs(time - now) < DELAY) {
            return
        }
        // The timestamp is set before posting, so repeated calls within the minute are dropped
        // even before the work runs.
        mDomainMap[host] = now
        mHandler.post {
            log("updateIp $host $ips")
            val needSaveIps = ArrayList<String>()
            for (inetAddress in ips) {
                if (!TextUtils.isEmpty(inetAddress.hostAddress)) {
                    needSaveIps.add(inetAddress.hostAddress)
                }
            }
            if (needSaveIps.size > 0) {
                saveIps(needSaveIps, host)
            } else {
                // Resetting to 0 lets the very next call retry, because no usable address was
                // found.
                mDomainMap[host] = 0
            }
        }
    }

    fun updateIp(request: Request?) {
        if (request == null) {
            return
        }
        val url = request.url
        val host = url.host
        val newHost = host + SUFFIX
        val time = mDomainMap[newHost] ?: return
        val now = System.currentTimeMillis()
        if (abs(time - now) < DELAY) {
            return
        }
        mDomainMap[newHost] = now
        mHandler.post {
            // This lookup runs on the handler thread, not the caller's thread.
            val queryDomainIpModel = DnsCacheManager.getInstance().queryDomainIp(host)
            val ipModelArr = queryDomainIpModel?.ipModelArr
            val size = ipModelArr?.size ?: 0
            log("updateIp size=$size")
            if (ipModelArr != null && size > 0) {
                val needSaveIps = ArrayList<String>()
                for (i in 0 until size) {
                    val ip = ipModelArr[i].ip
                    if (!TextUtils.isEmpty(ip)) {
                        needSaveIps.add(ip)
                    }
                }
                if (needSaveIps.size > 0) {
                    saveIps(needSaveIps, newHost)
                }
            } else {
                // No DNS cache entry was found, so the throttle is cleared to allow an immediate
                // retry.
                mDomainMap[newHost] = 0
            }
        }
    }

    /**
     * Returns null only for a null host; if nothing is cached, it returns an empty list.
     */
    fun getIp(host: String?): List<String>? {
        if (host == null) {
            return null
        }
        val newHost = host + SUFFIX
        val ips = ArrayList<String>()
        synchronized(syncObj) {
            val dnsCacheIps = mDomainParsedIps[newHost]
            val ipsSource = mDomainParsedIps[host]
            // The two lists are interleaved, with the DNS-cache address first at each index,
            // duplicates skipped and the loop stopped at two results. Example: dnscache [A,B] and
            // source [C] give A, then C at index 0, so the result is [A,C].
            val size = kotlin.math.max(dnsCacheIps?.size ?: 0, ipsSource?.size ?: 0)
            for (i in 0 until size) {
                val dnsCacheIp = dnsCacheIps?.getOrNull(i)
                if (!dnsCacheIp.isNullOrEmpty() && ips.contains(dnsCacheIp).not()) {
                    ips.add(dnsCacheIp)
                }
                val ipSource = ipsSource?.getOrNull(i)
                if (!ipSource.isNullOrEmpty() && ips.contains(ipSource).not()) {
                    ips.add(ipSource)
                }
                if (ips.size >= MAX_GET_IPS_COUNT) {
                    break
                }
            }
        }
        log("getIp $ips")
        return ips
    }

    /**
     * New addresses come first, then previously cached ones that are not among them, until the
     * list holds six. Example: new [X,Y] and old [Y,Z,W] give [X,Y,Z,W]. If six or more new
     * addresses arrive, all of them are kept and no old ones are added.
     */
    private fun saveIps(needSaveIps: List<String>, newHost: String) {
        synchronized(syncObj) {
            val caches = ArrayList<String>()
            caches.addAll(needSaveIps)

            val cacheIps = mDomainParsedIps[newHost]
            val size = cacheIps?.size ?: 0
            for (index in 0 until size) {
                val ip = cacheIps?.getOrNull(index)
                if (ip != null) {
                    if (needSaveIps.contains(ip).not() && caches.size < MIN_SAVE_IP_COUNT) {
                        caches.add(ip)
                    }
                }
            }
            mDomainParsedIps[newHost] = caches
        }
        // The whole map is serialized and written after the lock is released.
        writeToMMKVFile()
    }

    /**
     * The expected format is "strategy:abId" with exactly two non-empty parts. Anything else
     * leaves the pair null, so parsing is tried again on each later call.
     */
    private fun initStrategy() {
        if (mFixErrorStrategyPair == null) {
            var strings: List<String>? = null
            val value = PreferenceStore.mmkv().getString("item_ab_fix_403_error", null)
            try {
                if (value != null) {
                    strings = value.split(":")
                }
                if (strings != null && strings.size == 2) {
                    val first = strings[0]
                    val second = strings[1]
                    if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                        mFixErrorStrategyPair = Pair(first, second)
                    }
                }
            } catch (e: Throwable) {
                // a malformed strategy value is ignored
            }
        }
    }

    fun isAbOpen(): Boolean {
        synchronized(syncStrategyObj) {
            initStrategy()
        }
        val strategy: String = mFixErrorStrategyPair?.first ?: return false
        return strategy == "default" || strategy == "net" ||
                strategy == "player" || strategy == "all"
    }

    fun uploadAbStrategy() {
        // The pair is not parsed here, so nothing is reported until isAbOpen or isStrategyOpen has
        // loaded it.
        val pair = mFixErrorStrategyPair ?: return

        val strategy = pair.first
        val abId = pair.second
        if (strategy == "default" || strategy == "net" ||
            strategy == "player" || strategy == "all"
        ) {
            uploadAb(abId!!)
        }
    }

    /**
     * Unlike isAbOpen, only the "net" and "all" strategies count here.
     */
    fun isStrategyOpen(): Boolean {
        synchronized(syncStrategyObj) {
            initStrategy()
        }
        val strategy = mFixErrorStrategyPair?.first ?: return false
        return strategy == "net" || strategy == "all"
    }

    private fun uploadAb(abId: String?) {
        if (TextUtils.isEmpty(abId)) {
            return
        }
        try {
            val jsonObject = JSONObject()
            // Reported as {"xabtestId": id} under the "xabtest" type and "dispatchLog" subtype.
            jsonObject.put("xabtestId", abId)
            val log = jsonObject.toString()
            XmLogger.log("xabtest", "dispatchLog", log)
            log("uploadAb $log")
        } catch (e: Exception) {
            // reporting failures are ignored
        }
    }

    private fun writeToMMKVFile() {
        try {
            val type = object : TypeToken<Map<String, List<String>>>() {}.type
            // The explicit map type makes Gson write the same shape that readFromMMKVFile parses
            // back.
            val json = mGson.toJson(mDomainParsedIps, type)
            PreferenceStore.mmkv().putString(ITEM_DOMAIN_IP_MAP, json)
            log("writeToMMKVFile $json")
        } catch (e: Throwable) {
            loge("writeToMMKVFile", e)
        }
    }

    /**
     * Both the plain and the "_dnscache" keys count as processable hosts.
     */
    fun isHostCanProcess(host: String?): Boolean {
        return if (host != null) {
            mDomainMap.containsKey(host)
        } else {
            false
        }
    }

    /**
     * The feature switch is off unless this preference has been set to true.
     */
    fun isOpen(): Boolean {
        return PreferenceStore.mmkv().getBoolean(ITEM_FIX_UNKNOWN_HOST_EXCEPTION, false)
    }

    /**
     * For each of the two accepted hosts, the path fragment is matched as a substring of the whole
     * URL string.
     */
    fun isRequestingPlayUrl(url: HttpUrl): Boolean {
        if (isHostCanProcess(url.host)) {
            if ("pay.service.example" == url.host) {
                return url.toString().contains("/mobile/album/trackRecord/palyTrack")
            }
            if ("track.service.example" == url.host) {
                return url.toString().contains("/mobile/album/trackRecord/querySampleTrack")
            }
        }
        return false
    }

    /**
     * Both log helpers are silent unless the debug property enabled logging at construction.
     */
    fun log(msg: String) {
        if (mEnableLog) {
            Log.d(TAG, msg)
        }
    }

    fun loge(msg: String, e: Throwable) {
        if (mEnableLog) {
            Log.e(TAG, msg, e)
        }
    }

}
