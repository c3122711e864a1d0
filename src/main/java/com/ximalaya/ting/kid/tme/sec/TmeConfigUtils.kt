/*
 * Turns a JSON set of switches and path lists into volatile fields that other code reads. init
 * fetches the latest string from ConfigManager, copies it into MMKV and applies it. Every getter
 * except isLogEnabled first calls ensureLoaded, which at most once per process falls back to the
 * copy MMKV kept from an earlier run if init has not finished. isInPaths and isLogPath cut a URL
 * down to its path and test it against the configured fragments by substring.
 */
package com.ximalaya.ting.kid.tme.sec

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.tencent.mmkv.MMKV
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import org.json.JSONArray
import org.json.JSONObject
import app.util2.PreferenceStore

object TmeConfigUtils {
    private const val KEY_TME_SEC_CONFIG_NEW = "key_tme_sec_config_new"
    private const val KEY_TME_SEC_CONFIG = "key_tme_sec_config"
    private const val DEFAULT_TME_SEC_CONFIG = ""
    private const val JSON_KEY_SDK_ENABLE = "sdkEnable"
    private const val JSON_KEY_SIGN_ENABLE = "signEnable"
    private const val JSON_KEY_PATHS = "paths"
    private const val JSON_KEY_LOG_ENABLE = "logEnable"
    private const val JSON_KEY_LOG_THRESHOLD_MS = "logThresholdMs"
    private const val JSON_KEY_LOG_PATHS = "logPaths"

    private const val MAX_PATH_ITEMS = 50
    private const val TAG = "TmeConfigUtils"
    @Volatile private var sdkEnable = false
    @Volatile private var signEnable = false
    @Volatile private var paths: List<String>? = null
    @Volatile private var logEnable = false
    @Volatile private var logThresholdMs = 0L
    @Volatile private var logPaths: List<String>? = null
    /**
     * Set by init and by the first ensureLoaded even when loading fails, so the MMKV fallback is
     * tried at most once.
     */
    @Volatile private var configLoaded = false
    @Volatile private var configJson: String? = null

    @JvmStatic
    fun init() {
        val config = ConfigManager.getStringOrDefault(KEY_TME_SEC_CONFIG_NEW, DEFAULT_TME_SEC_CONFIG)
        Log.d(TAG, "init: $config")
        // An empty remote value keeps the current fields and the stored copy unchanged, but still
        // marks loading done.
        if (config.isNullOrEmpty()) {
            configLoaded = true
            return
        }
        getContext() ?: run {
            configLoaded = true
            return
        }
        // Stored before it is applied, so ensureLoaded in a later process can use it before init
        // runs.
        getMmkv()?.encode(KEY_TME_SEC_CONFIG, config)
        applyConfig(config)
        configLoaded = true
    }

    /**
     * Double-checked lock that sets the flag before reading. A missing context or a failed read
     * ends the attempt for good and leaves the defaults. An empty stored string differs from the
     * initial null configJson, so it reaches applyConfig and resets every field.
     */
    private fun ensureLoaded() {
        if (configLoaded) return
        synchronized(TmeConfigUtils::class.java) {
            if (configLoaded) return
            configLoaded = true
            getContext() ?: return
            val json = try {
                getMmkv()?.decodeString(KEY_TME_SEC_CONFIG).orEmpty()
            } catch (e: Throwable) {
                return
            }
            if (json != configJson) {
                applyConfig(json)
            }
        }
    }

    @JvmStatic
    fun isSdkEnabled(): Boolean {
        ensureLoaded()
        return sdkEnable
    }

    @JvmStatic
    fun isSignEnabled(): Boolean {
        ensureLoaded()
        return signEnable
    }

    @JvmStatic
    fun isLogEnabled(): Boolean = logEnable

    data class LogSnapshot(
        val logEnable: Boolean,
        val thresholdMs: Long,
    )

    @JvmStatic
    fun getLogSnapshot(): LogSnapshot {
        ensureLoaded()
        return LogSnapshot(logEnable = logEnable, thresholdMs = logThresholdMs)
    }

    private fun getContext(): Context? = runCatching { TingApplication.getInstance() }.getOrNull()

    private fun getMmkv(): MMKV? = runCatching { PreferenceStore.getMmkv() }.getOrNull()

    /**
     * Records json before parsing. Empty input resets everything to off and null. Text that is not
     * a JSON object returns early and keeps the previous values. Missing keys read as false, 0 or
     * null, so {"sdkEnable":true} turns only the SDK switch on.
     */
    @Synchronized
    private fun applyConfig(json: String) {
        configJson = json
        if (json.isEmpty()) {
            sdkEnable = false
            signEnable = false
            paths = null
            logEnable = false
            logThresholdMs = 0L
            logPaths = null
            return
        }
        val root = (try {
            JSONObject(json)
        } catch (e: Exception) {
            null
        }) ?: return
        sdkEnable = root.optBoolean(JSON_KEY_SDK_ENABLE, false)
        signEnable = root.optBoolean(JSON_KEY_SIGN_ENABLE, false)
        paths = parseStringArray(root.optJSONArray(JSON_KEY_PATHS))
        logEnable = root.optBoolean(JSON_KEY_LOG_ENABLE, false)
        logThresholdMs = root.optLong(JSON_KEY_LOG_THRESHOLD_MS, 0L)
        logPaths = parseStringArray(root.optJSONArray(JSON_KEY_LOG_PATHS))
    }

    /**
     * Skips empty entries and returns null for a missing array, an empty array, or one that holds
     * only empty strings. MAX_PATH_ITEMS only sets the list's starting capacity.
     */
    private fun parseStringArray(arr: JSONArray?): List<String>? {
        if (arr == null || arr.length() == 0) return null
        val out = ArrayList<String>(minOf(arr.length(), MAX_PATH_ITEMS))

        for (i in 0 until arr.length()) {
            val s = arr.optString(i)
            if (s.isNullOrEmpty()) continue
            out.add(s)
        }

        if (out.isEmpty()) return null
        return out
    }

    @JvmStatic
    fun isLogPath(path: String?): Boolean {
        if (TextUtils.isEmpty(path)) return false
        ensureLoaded()
        // Without logPaths every non-empty path is logged. This is the opposite of isInPaths,
        // where no list means no match.
        val configured = logPaths ?: return true
        if (configured.isEmpty()) return true
        val relativePath = path!!.extractUrlPath()
        for (i in configured.indices) {
            configured[i]?.let { p ->
                if (relativePath.contains(p)) return true
            }
        }
        return false
    }

    /**
     * Substring match on the URL path, so a fragment /user matches /v1/user/info. A null or empty
     * path, or no configured paths, gives false.
     */
    @JvmStatic
    fun isInPaths(path: String?): Boolean {
        if (TextUtils.isEmpty(path)) return false

        ensureLoaded()
        val configuredPaths = paths ?: return false
        if (configuredPaths.isEmpty()) return false

        val relativePath = path!!.extractUrlPath()
        for (i in configuredPaths.indices) {
            configuredPaths[i]?.let { p ->
                if (relativePath.contains(p)) return true
            }
        }
        return false
    }

    private fun String.extractUrlPath(): String {
        val schemeIdx = indexOf("://")
        val slash = if (schemeIdx >= 0) indexOf('/', schemeIdx + 3) else indexOf('/')
        if (slash < 0) return ""

        val q = indexOf('?', slash)
        return if (q >= 0) substring(slash, q) else substring(slash)
    }
}
