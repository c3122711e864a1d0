/*
 * Holds one lag-monitoring record for a target thread: its identity, request timing, lag duration,
 * captured stack JSON, foreground flag, scene, lag report parameters and stack-sampling
 * statistics. Instances are pooled: getPool gives each thread its own ObjectPool of MonitorInfo,
 * and recycle returns an instance to the calling thread's pool. reset puts every field, including
 * the nested lagParam, back to its default, so a reused instance carries nothing over. copy builds
 * a separate instance with the same values.
 */
package com.tencent.bugly.proguard

import org.json.JSONObject

/**
 * 监控目标
 */
class MonitorInfo : ObjectPool.Poolable() {
    /**
     * 目标线程 ID
     */
    @Volatile
    var threadId: String = ""

    @Volatile
    var threadName: String = ""

    /**
     * 上次请求的时间
     */
    @Volatile
    var lastStackRequestTime: Long = 0

    /**
     * 近似的获取堆栈的时间
     */
    @Volatile
    private var cacheRealStackTime: Long = 0

    /**
     * 卡顿时间
     */
    @Volatile
    var duration: Long = 0

    /**
     * 卡顿堆栈
     */
    @Volatile
    var stackJson: JSONObject? = null

    @Volatile
    var isAppInForeground: Boolean = false

    /**
     * 卡顿上报相关信息
     */
    val lagParam = LagParam()

    /**
     * 采样延迟
     */
    var collectStackMsgDelay: Long = 0

    /**
     * 采样处理费时
     */
    var collectStackMsgCost: Long = 0

    /**
     * 上报采样消息条数
     */
    var collectStackMsgCount: Int = 0

    /**
     * 是否是快速采样
     */
    var quickTraceFlag: Boolean = false

    /**
     * 发现了 Long 卡
     */
    var isDetectedLongLag: Boolean = false

    /**
     * 场景
     */
    @Volatile
    var scene: String? = null

    /**
     * 复制一份
     */
    fun copy(): MonitorInfo {
        // Builds the copy with the constructor rather than from the pool. stackJson is assigned by
        // reference, so both instances share one JSONObject. lagParam is copied field by field
        // into the new instance's own LagParam.
        return MonitorInfo().apply {
            threadId = this@MonitorInfo.threadId
            threadName = this@MonitorInfo.threadName
            scene = this@MonitorInfo.scene
            lastStackRequestTime = this@MonitorInfo.lastStackRequestTime
            cacheRealStackTime = this@MonitorInfo.cacheRealStackTime
            duration = this@MonitorInfo.duration
            stackJson = this@MonitorInfo.stackJson
            isAppInForeground = this@MonitorInfo.isAppInForeground
            lagParam.copyFrom(this@MonitorInfo.lagParam)
            collectStackMsgDelay = this@MonitorInfo.collectStackMsgDelay
            collectStackMsgCost = this@MonitorInfo.collectStackMsgCost
            collectStackMsgCount = this@MonitorInfo.collectStackMsgCount
            quickTraceFlag = this@MonitorInfo.quickTraceFlag
            isDetectedLongLag = this@MonitorInfo.isDetectedLongLag
        }
    }

    /**
     * 堆栈大小是否超过 512kb
     */
    fun isStackTooLarge(): Boolean {
        return try {
            // The elvis binds tighter than the comparison, so a null stack counts as length 0 and
            // gives false. The limit is 524288 characters of serialized JSON, not bytes.
            stackJson?.toString()?.length ?: 0 > 512 * 1024
        } catch (throwable: Throwable) {
            // If serialization throws, the stack is reported as not too large rather than
            // propagating the error.
            false
        }
    }

    /**
     * Every field is cleared here, so a field added later must also be reset to avoid leaking
     * values between pooled uses.
     */
    override fun reset() {
        threadId = ""
        threadName = ""
        scene = null
        lastStackRequestTime = 0
        cacheRealStackTime = 0
        duration = 0
        stackJson = null
        isAppInForeground = false
        lagParam.reset()
        collectStackMsgDelay = 0
        collectStackMsgCost = 0
        collectStackMsgCount = 0
        quickTraceFlag = false
        isDetectedLongLag = false
    }

    /**
     * stackJson is left out, which keeps this string short even for large stacks.
     */
    override fun toString(): String {
        return "MonitorInfo(threadId=$threadId, threadName=$threadName, scene=$scene, lastStackRequestTime=$lastStackRequestTime, cacheRealStackTime=$cacheRealStackTime, duration=$duration, isAppInForeground=$isAppInForeground, lagParam=$lagParam, collectStackMsgDelayInMs=$collectStackMsgDelay, collectStackMsgCostInUs=$collectStackMsgCost, collectStackMsgCount=$collectStackMsgCount, quickTraceFlag=$quickTraceFlag, isDetectedLongLag=$isDetectedLongLag"
    }

    companion object {
        /**
         * The pool is per thread, so no cross-thread locking is needed on the pool itself.
         */
        private val poolLocal = ThreadLocal<ObjectPool>()

        fun getPool(): ObjectPool {
            // The pool is created lazily on a thread's first call, with MonitorInfo's class and 10
            // as arguments, and is kept for later calls on that thread.
            return poolLocal.get() ?: ObjectPool(MonitorInfo::class.java, 10).also {
                poolLocal.set(it)
            }
        }

        /**
         * The instance goes to the current thread's pool, which may differ from the thread it was
         * obtained on.
         */
        fun recycle(monitorInfo: MonitorInfo) {
            getPool().recycle(monitorInfo)
        }
    }
}
