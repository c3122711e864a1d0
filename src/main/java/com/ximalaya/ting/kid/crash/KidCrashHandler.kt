/*
 * Keeps the app running after main-thread crashes and routes other uncaught exceptions through an
 * optional report callback. preInit stores the enable check and the callback, then runs a nested
 * Looper.loop() on the main thread. Exceptions from dispatched messages are caught there,
 * reported, and the loop is restarted. Exceptions from broadcast, service or provider dispatch are
 * escalated instead. init relies on the enable check stored by preInit; it installs this object as
 * the default handler and keeps the previous one to delegate to.
 */
package com.ximalaya.ting.kid.crash

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import app.util4.LogUtil

@Keep
object KidCrashHandler : Thread.UncaughtExceptionHandler {
    private const val TAG = "KidCrashHandler"

    fun interface OnCrashReport {
        fun onCrashReport(t: Thread, e: Throwable): Boolean
    }

    fun interface CrashHandlerEnable {
        fun isEnable(): Boolean
    }

    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null
    private var mUiHandler: Handler? = null
    private var mOnCrashReport: OnCrashReport? = null
    private var mIsEnable: CrashHandlerEnable? = null
    private var mLooperRunnable: Runnable? = null

    /**
     * 生命周期分发相关的方法名：异常堆栈命中这些方法（或 ReceiverDispatcher）时，
     * 此处不消费该异常，而是交由 escalate 处理。
     */
    private val LIFECYCLE_DISPATCH_METHODS: Set<String> = setOf(
            "handleReceiver",
            "handleCreateService",
            "handleBindService",
            "handleServiceArgs",
            "handleCreateProvider"
    )

    /**
     * Scans every stack frame of e and of up to nine causes below it. The depth limit also stops a
     * cause chain that loops back on itself.
     */
    private fun isLifecycleDispatchException(e: Throwable?): Boolean {
        var current = e
        var depth = 0
        while (current != null && depth < 10) {
            for (frame in current.stackTrace) {
                if (frame.className.contains("ReceiverDispatcher") ||
                        LIFECYCLE_DISPATCH_METHODS.contains(frame.methodName)) {
                    return true
                }
            }
            current = current.cause
            depth++
        }
        return false
    }

    /**
     * 上报后交给默认处理器，随后等待 2 秒并结束进程。
     */
    private fun escalate(e: Throwable) {
        // Each step is wrapped in runCatching, so a throwing reporter or default handler cannot
        // prevent the sleep and exit.
        runCatching { mOnCrashReport?.onCrashReport(Thread.currentThread(), e) }
        mDefaultHandler?.let { runCatching { it.uncaughtException(Thread.currentThread(), e) } }
        runCatching {
            Thread.sleep(2000)
            System.exit(1)
        }
    }

    /**
     * 提前接管主线程 Looper.loop() 抛出的异常。
     */
    fun preInit(mIsEnable: CrashHandlerEnable? = null, mOnCrashReport: OnCrashReport? = null) {
        this.mIsEnable = mIsEnable
        this.mOnCrashReport = mOnCrashReport
        // Both callbacks are stored even when disabled, so init and uncaughtException read the
        // same values.
        if (mIsEnable?.isEnable() != true) {
            return
        }
        mUiHandler = Handler(Looper.getMainLooper())
        // While this nested loop runs, every main-thread message is dispatched inside it. When one
        // throws, control leaves loop() and enters the catch.
        val runnable = Runnable {
            try {
                Looper.loop()
            } catch (e: Throwable) {
                if (isLifecycleDispatchException(e)) {
                    LogUtil.logDebug(TAG, "----preInit lifecycle dispatch exception, escalate: $e")
                    escalate(e)
                    return@Runnable
                }
                LogUtil.logDebug(TAG, "----preInit $e")
                this.mOnCrashReport?.onCrashReport(Thread.currentThread(), e)
                // Posting the same runnable again at the front starts a fresh nested loop, so
                // later messages still run after a swallowed crash.
                mLooperRunnable?.let { mUiHandler?.postAtFrontOfQueue(it) }
            }
        }
        mLooperRunnable = runnable
        mUiHandler?.postAtFrontOfQueue(runnable)
    }

    fun init() {
        // Without an earlier preInit with an enabled check, mIsEnable is null and no handler is
        // installed.
        if (mIsEnable?.isEnable() != true) {
            return
        }
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        LogUtil.logDebug(TAG, "--------uncaughtException $e")
        // A true return means the callback consumed the exception; the default handler is skipped
        // and only the crashing thread ends.
        if (mOnCrashReport?.onCrashReport(t, e) == true) {
            return
        }
        LogUtil.logDebug(TAG, "--------uncaughtException 222 $e")
        // With no previous handler recorded, the process exits with status 0.
        mDefaultHandler?.uncaughtException(t, e) ?: kotlin.runCatching { System.exit(0) }
    }
}
