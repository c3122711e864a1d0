/*
 * Sends one report per process. scheduleReport sets the reported flag and then arms a 7-second
 * delayed task. That task passes work to AsyncMainUtil.executeAsync, which merges the JSON from Ng
 * and ChannelReader. The merged text is wrapped under a decoded key and handed to XmLogger with a
 * decoded category and event. Every failure is caught and logged only in debug builds, so the
 * report is skipped rather than retried.
 */
package com.ximalaya.ting.kid.util

import android.app.Application
import app.util4.LogUtil
import com.ximalaya.other.lib.ChannelReader
import com.ximalaya.other.lib.Ng
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import org.json.JSONObject

object KidNnReporter {

    private val dataKey = decode(intArrayOf(142, 128, 156, 150))
    private val logCategory = decode(intArrayOf(132, 149, 136))
    private val logEvent = decode(intArrayOf(132, 134, 145, 140, 138, 139))

    @Volatile
    private var reported = false

    // 每个数值与 0xE5 异或后得到对应字符
    private fun decode(codes: IntArray): String {
        return String(codes.map { (it xor 0xE5).toChar() }.toCharArray())
    }

    @JvmStatic
    fun scheduleReport() {
        if (reported) return
        // The flag is set before the config check and before posting. A disabled switch or a
        // failed post therefore still blocks every later call in this process.
        reported = true
        if (!ConfigManager.getBoolOrDefault("kid_nn_report_new", true)) return
        try {
            // The delay is 7000 ms. The lambda runs postReport, which does not collect anything
            // itself and only hands reportOnMain to executeAsync.
            AsyncMainUtil.postDelayed({ postReport() }, 7_000L)
        } catch (t: Throwable) {
            logDebug(t.message)
        }
    }

    private fun postReport() {
        AsyncMainUtil.executeAsync({ reportOnMain() })
    }

    private fun reportOnMain() {
        // A null payload means there is nothing to send, so upload is never reached.
        val payload = collectReportPayload() ?: return
        upload(payload)
    }

    private fun collectReportPayload(): String? {
        return try {
            // Without an Application the whole report is dropped. An exception from either builder
            // also yields null here.
            val app: Application = TingApplication.getApplication() ?: return null
            val tingApplication = TingApplication.getInstance()
            mergeJson(
                Ng.buildIntegrityJson(app),
                ChannelReader.buildReport(tingApplication, app),
            )
        } catch (t: Throwable) {
            logDebug(t.message)
            null
        }
    }

    /**
     * Keys from second are put after those from first, so second wins on a clash. For example,
     * {"a":1} and {"a":2,"b":3} give {"a":2,"b":3}. Each input is parsed in its own try, so a null
     * or malformed one is skipped. The result is null only when neither contributes a key.
     */
    private fun mergeJson(first: String?, second: String?): String? {
        val merged = JSONObject()
        try {
            val ja = JSONObject(first)
            val itA = ja.keys()
            while (itA.hasNext()) {
                val key = itA.next()
                merged.put(key, ja.opt(key))
            }
        } catch (t: Throwable) {
            logDebug(t.message)
        }
        try {
            val jb = JSONObject(second)
            val itB = jb.keys()
            while (itB.hasNext()) {
                val key = itB.next()
                merged.put(key, jb.opt(key))
            }
        } catch (t: Throwable) {
            logDebug(t.message)
        }
        return if (merged.length() == 0) null else merged.toString()
    }

    private fun upload(payload: String) {
        val body = JSONObject()
        try {
            // The payload goes in as a single string value, not a nested object, so the receiver
            // gets the merged JSON as text.
            body.put(dataKey, payload)
        } catch (t: Throwable) {
            logDebug(t.message)
            return
        }
        if (ConstantsOpenSdk.isDebug) {
            val preview = try {
                // Indenting by 2 is only for the debug log. If the payload does not parse, the raw
                // text is shown instead.
                JSONObject(payload).toString(2)
            } catch (t: Throwable) {
                payload
            }
            logDebug("upload: keys=\n$preview")
        }
        XmLogger.log(logCategory, logEvent, body.toString())
    }

    private fun logDebug(message: String?) {
        if (ConstantsOpenSdk.isDebug) {
            LogUtil.instance.logDebug("KidNn", message)
        }
    }
}
