/*
 * Estimates network quality in each app process and shares the result between the main and player
 * processes. start() sets up the detection library with an interceptor and schedules a repeating
 * task that logs the estimator's current diagnosis. Each diagnosis callback stores the latest
 * result for the current process in companion fields, and the main process also writes it to
 * PreferenceStore as JSON. collectResults turns these into string maps: the player process merges
 * the main process's stored result, read through readCachedResult, with its own result under "_p"
 * keys. A connection type change clears the stored JSON, the read cache and both in-memory
 * results.
 */
package alvinia

import android.util.Log
import com.google.gson.Gson
import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.XmBaseUtil
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.android.xmnetmonitor.nqe.IDataInterceptor
import com.ximalaya.ting.android.xmnetmonitor.nqe.NetworkDetect
import com.ximalaya.ting.android.xmnetmonitor.nqe.NetworkDiagnoseResult
import com.ximalaya.ting.android.xmnetmonitor.nqe.NetworkQuality
import com.ximalaya.ting.android.xmnetmonitor.nqe.NqeLogger
import com.ximalaya.ting.android.xmnetmonitor.nqe.NqeTypeEnum
import com.ximalaya.ting.android.xmnetmonitor.nqe.Util
import com.ximalaya.ting.kid.TingApplication
import app.util5.Logger2
import org.json.JSONObject
import app.util2.PreferenceStore
import kotlin.math.abs
import kotlin.math.max

/**
 * 网络质量评估
 */
class NetworkQualityDetect {
    /**
     * Process-wide state shared by the interceptor, the periodic task and the singleton instance.
     */
    companion object {

        /**
         * Makes start() take effect at most once per process.
         */
        private var initialized = false
        private var gson: Gson? = null

        var debug = false
        /**
         * first.first is the local wall time when the result arrived; first.second is
         * Util.nowTimeMillis() minus new_sample_time at that moment, the sample's age; second is
         * the quality itself.
         */
        var playerResult: Pair<Pair<Long, Long>, out NetworkQuality>? = null
            private set
        var mainResult: Pair<Pair<Long, Long>, out NetworkQuality>? = null
            private set

        /**
         * The throttle in diagnoseTask treats this as seconds (checkPeriod * 1000 ms).
         */
        private var checkPeriod = 300L
        private var lastCheckTime = 0L
        /**
         * Used only as a counter in the log line.
         */
        private var diagnoseCount = 0L

        /**
         * Null until isEnabled() first asks the AB manager, then fixed for the process.
         */
        private var enabled: Boolean? = null


        /**
         * Passed to NetworkDetect.init; supplies the device token and version, and receives
         * diagnosis results and connection changes.
         */
        private val dataInterceptor: IDataInterceptor = object : IDataInterceptor {
            override fun getDeviceToken(): String {
                return DeviceTokenUtil.getDeviceToken(TingApplication.getAppContext())
            }

            override fun getVersion(): String {
                return BaseDeviceUtil.getVersionName(TingApplication.getAppContext())
            }

            override fun onDiagnoseResult(result: NetworkQuality) {
                val localTime = System.currentTimeMillis()
                if (XmBaseUtil.isPlayerProcess(TingApplication.getAppContext())) {
                    // Example: if the sample was taken at 10,000 and Util.nowTimeMillis() returns
                    // 12,500, the stored age is 2,500.
                    playerResult = Pair(Pair(localTime, Util.nowTimeMillis() - result.new_sample_time), result)
                } else if (XmBaseUtil.isMainProcess(TingApplication.getAppContext())) {
                    mainResult = Pair(Pair(localTime, Util.nowTimeMillis() - result.new_sample_time), result)
                }
                // Called in every process, but persistResult only writes in the main process.
                instance.persistResult(result, localTime)
                Logger2.log("NetworkQualityDetect", "${Util.processName()}-diagnose_result=$result")
            }

            override fun onConnectionTypeChanged(connectionType: Int) {
                // An empty string makes readCachedResult's JSON parse fail, so readers get null
                // until the next diagnosis is saved.
                PreferenceStore.getInstance().putString("item_net_diagnose_result", "")
                instance.cachedResult = null
                instance.cacheTime = 0
                playerResult = null
                mainResult = null
                Logger2.log("NetworkQualityDetect", "onConnectionTypeChanged")
            }

        }

        // 定时取当前的诊断结果并上报
        private val diagnoseTask = object : Runnable {
            override fun run() {
                // Reschedules before any early return, so the loop keeps running even when the
                // estimator is missing or the run is throttled.
                Util.postDelayed(checkPeriod, this)
                val estimator = NetworkDetect.getNetworkQualityEstimator() ?: return
                val curTime = System.currentTimeMillis()
                // Skips runs that come too soon after the last accepted one. With checkPeriod 300,
                // a run 200,000 ms after the last one is skipped because it is below 270,000; abs
                // also covers the clock moving backwards.
                if (abs(lastCheckTime - curTime) < checkPeriod * 1000 * 0.9) return
                lastCheckTime = System.currentTimeMillis()
                diagnoseCount++
                NqeLogger.i("$diagnoseCount httpRtt=${estimator.httpRTT},throughput=${estimator.throughput}")
                estimator.getCurDiagnoseResult { result: NetworkDiagnoseResult? ->
                    if (result != null) {
                        // props may be null, in which case no upload time is added.
                        result.props?.put("uploadTime", lastCheckTime.toString())
                        if (AlviNiaAbManager.inst.isOpen) {
                            // gson is set in start() before the task is first posted, so it is
                            // non-null here.
                            val json: String = gson!!.toJson(result)
                            XmLogger.log("apm", "network_diagnose", json)
                            if (Util.isDebug) {
                                NqeLogger.i("NetQuality", "diagnose_json_result=$json")
                            }
                        }
                    }

                    if (result != null && debug) {
                        // Leaves only the lambda; weak-network toasts are shown only in the main
                        // process.
                        if (!XmBaseUtil.isMainProcess(TingApplication.getAppContext())) return@getCurDiagnoseResult
                        // Treats NORMAL rtt as weak too, but only BAD throughput counts as weak.
                        if (result.rtt_type == NqeTypeEnum.TYPE_BAD.type ||
                                result.rtt_type == NqeTypeEnum.TYPE_NORMAL.type ||
                                result.throughput_type == NqeTypeEnum.TYPE_BAD.type) {
                            val msg = "当前检测为弱网 rtt=${result.nqe_http_rtt},throughput=${result.nqe_throughput},${result.rtt_count}-${result.throughput_count}"
                            CustomToast.showToast(TingApplication.getInstance().getCurrentActivity(), msg)
                        }
                    }
                }
                // Reached only on runs that passed the throttle.
                if (debug) estimator.logCurState()
            }
        }

        /**
         * Singleton the interceptor uses to persist results and clear the read cache.
         */
        val instance = NetworkQualityDetect()

    }


    fun start() {
        if (!isEnabled()) return
        if (initialized) return
        initialized = true

        gson = Gson()
        // Clears any result stored by an earlier session so the player process cannot read stale
        // data.
        PreferenceStore.getInstance().putString("item_net_diagnose_result", "")

        // A system property can turn on debug mode in any build.
        val prop = Util.isSystemPropertyOpen("debug_open_for_nqe")
        if (prop) Logger2.debugEnabled = true
        debug = ConstantsOpenSdk.isDebug || prop
        NetworkDetect.init(debug, "", dataInterceptor)

        // Stored period in seconds, default 300, floored at 120: a stored 60 becomes 120, while
        // 600 stays 600.
        val period = PreferenceStore.getInstance().getInt("item_net_diagnose_period", 300).toDouble()
        var delay = 30
        checkPeriod = max(120.0, period).toInt().toLong()
        NqeLogger.i("NetworkQualityDetect", "check period=${checkPeriod},delay=$delay")
        // Debug mode overrides the period to 5 and the first delay to 2 seconds.
        if (debug) {
            delay = 2
            NqeLogger.i("NetworkQualityDetect", "check-debug period=${5},delay=$delay")
            checkPeriod = 5
        }
        // The first run happens after delay seconds; later runs reschedule themselves.
        Util.postDelayed(delay * 1000L, diagnoseTask)
    }

    fun isEnabled(): Boolean {
        if (enabled == null) {
            enabled = AlviNiaAbManager.inst.isEnabled()
            Log.i("NetworkQualityDetect", "init $enabled")
        }
        return enabled!!
    }

    /**
     * Writes in the main process only. "time" is when the JSON was written and drives
     * readCachedResult's two-minute freshness check; "cal_time" is when the callback ran.
     */
    private fun persistResult(result: NetworkQuality, localTime: Long) {
        if (XmBaseUtil.isMainProcess(TingApplication.getAppContext())) {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("time", System.currentTimeMillis())
                jsonObject.put("rtt_type", result.rtt_type)
                jsonObject.put("throughput_type", result.throughput_type)
                val props = result.props
                // Uses "none" when the result has no props.
                if (props != null) jsonObject.put("trace_id", props["trace_id"]) else jsonObject.put("trace_id", "none")
                jsonObject.put("cal_time", localTime)
                jsonObject.put("sample_time", Util.nowTimeMillis() - result.new_sample_time)
                jsonObject.put("rtt_count", result.rtt_count)
                jsonObject.put("throughput_count", result.throughput_count)
                jsonObject.put("nqe_http_rtt", result.nqe_http_rtt)
                jsonObject.put("nqe_throughput", result.nqe_throughput)
                val content = jsonObject.toString()
                NqeLogger.i("NetworkQualityDetect", "main_saved_diagnose_result $content")
                PreferenceStore.getInstance().putString("item_net_diagnose_result", content)
            } catch (e: Exception) {
                e.printStackTrace()
                // On a failed write, stores an empty string so readers get null rather than an
                // older result.
                PreferenceStore.getInstance().putString("item_net_diagnose_result", "")
            }
        }
    }

    /**
     * 取当前进程的网络诊断结果
     */
    fun collectResults(tag: String): Map<String, String>? {
        // The player process combines the main process's persisted keys with its own results
        // suffixed "_p".
        if (XmBaseUtil.isPlayerProcess(TingApplication.getAppContext())) {
            val map = HashMap<String, String>()
            val cachedResult = readCachedResult()
            if (cachedResult != null) map.putAll(cachedResult)
            val playerResult = playerResult
            if (playerResult != null) {
                map["rtt_type_p"] = playerResult.second.rtt_type.toString()
                map["throughput_type_p"] = playerResult.second.throughput_type.toString()
                // Elapsed time since the result arrived: arrived at 1,000 and now 4,000 gives
                // "3000".
                map["cal_time_p"] = (System.currentTimeMillis() - playerResult.first.first).toString()
                map["sample_time_p"] = playerResult.first.second.toString()
                map["rtt_count_p"] = playerResult.second.rtt_count.toString()
                map["throughput_count_p"] = playerResult.second.throughput_count.toString()
            }
            if (debug) NqeLogger.d("NetworkQualityDetect", "$tag-getResultForPlayer=$map")
            // Returned even when empty, unlike the main-process branch.
            return map
        } else if (XmBaseUtil.isMainProcess(TingApplication.getAppContext())) {
            val mainResult = mainResult
            // Without a stored main result, control falls through to return null.
            if (mainResult != null && mainResult.first != null && mainResult.second != null) {
                val result = mainResult.second
                val map = HashMap<String, String>()
                map["rtt_type"] = result.rtt_type.toString()
                map["throughput_type"] = result.throughput_type.toString()

                map["rtt_count"] = result.rtt_count.toString()
                map["throughput_count"] = result.throughput_count.toString()
                map["nqe_http_rtt"] = result.nqe_http_rtt.toString()
                map["nqe_throughput"] = result.nqe_throughput.toString()

                map["trace_id"] = result.props["trace_id"].toString()

                map["cal_time"] = (System.currentTimeMillis() - mainResult.first.first).toString()
                map["sample_time"] = mainResult.first.second.toString()

                // Records when this map was built.
                map["get_time"] = System.currentTimeMillis().toString()
                return map
            }
        }
        // Returned for processes that are neither player nor main, or when the main process has no
        // result yet.
        return null
    }

    /**
     * Wall time of the last read attempt; starts the 5-second reuse window.
     */
    private var cacheTime = 0L
    private var cachedResult: Map<String, String>? = null

    /**
     * 播放器进程读取主进程保存的结果，5s 内复用上次读取的结果
     */
    fun readCachedResult(): Map<String, String>? {
        // Only the player process reads the persisted JSON; other processes get null.
        if (XmBaseUtil.isPlayerProcess(TingApplication.getAppContext())) {
            // Example: a result read at 10,000 is returned unchanged to a call at 14,000 but read
            // again at 15,000.
            if (cachedResult != null && abs(System.currentTimeMillis() - cacheTime) < 5000) return cachedResult
            // Clears the cache and stamps the time before parsing, so a failed or stale read
            // leaves nothing cached.
            cachedResult = null
            cacheTime = System.currentTimeMillis()
            try {
                val str = PreferenceStore.getInstance().getString("item_net_diagnose_result", "")
                // Throws on the empty string left by a reset or a failed write; the catch below
                // then leads to null.
                val obj = JSONObject(str)
                val calculateTime = obj.optLong("time", 0)
                val nowDiffCalTime = kotlin.math.abs(calculateTime - System.currentTimeMillis()).toDouble()
                // Accepts only JSON written within 120,000 ms; an older result returns null.
                if (nowDiffCalTime <= 2 * 60 * 1000) {
                    val result = HashMap<String, String>()
                    val calTime = obj.optLong("cal_time", 0)
                    val sampleTime = obj.optLong("sample_time", 0)
                    result["rtt_type"] = obj.optInt("rtt_type", 0).toString()
                    result["throughput_type"] = obj.optInt("throughput_type", 0).toString()
                    result["trace_id"] = obj.optString("trace_id", "trace_fail")
                    // 直接用现在的时间-结果保存的时间
                    result["cal_time"] = (System.currentTimeMillis() - calTime).toString()
                    result["sample_time"] = sampleTime.toString()
                    result["rtt_count"] = obj.optInt("rtt_count", 0).toString()
                    result["throughput_count"] = obj.optInt("throughput_count", 0).toString()

                    result["get_time"] = System.currentTimeMillis().toString()
                    result["nqe_http_rtt"] = obj.optLong("nqe_http_rtt", 0).toString()
                    result["nqe_throughput"] = obj.optLong("nqe_throughput", 0).toString()
                    // Cached so calls within the next 5 seconds reuse it.
                    cachedResult = result
                    return result
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
