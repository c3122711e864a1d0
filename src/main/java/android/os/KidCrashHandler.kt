/*
 * Installs itself as the default uncaught-exception handler, keeping the previous one, and posts a
 * runnable to the main looper that runs a nested Looper.loop() inside a try. Main-thread
 * exceptions thrown there are logged and the loop restarted; exceptions reaching uncaughtException
 * are logged, then passed to the saved handler or end the process.
 */
package android.os

import androidx.annotation.Keep
import app.util4.LogUtil
import kotlin.system.exitProcess

/**
 * 用来捕获未处理，没捕获，异常信息的handler。
 */
@Keep
object KidCrashHandler : Thread.UncaughtExceptionHandler
{
    private const val TAG = "KidCrashHandler"
    // Previous default handler, captured in preInit before replacing it; null if none was set.
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null
    private var mIsEnable: EnableCheck? = null
    private var mOnCrashReport: CrashReportListener? = null

    fun preInit(isEnable: EnableCheck? = null, onCrashReport: CrashReportListener? = null)
    {
        mIsEnable = isEnable
        mOnCrashReport = onCrashReport
        /* 默认handler */
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        /* 设置handler */
        Thread.setDefaultUncaughtExceptionHandler(this)

        mUiHandler = android.os.Handler(Looper.getMainLooper()) { true }
        mLooperRunnable = Runnable{ preInitLambda() }

        mUiHandler!!.post(mLooperRunnable!!)
    }

    private var mLooperRunnable: Runnable? = null
    public interface EnableCheck

    private fun preInitLambda()
    {
        try {
            // The nested loop keeps dispatching main-thread messages from inside this runnable, so
            // a throwing message unwinds only to the catch below.
            Looper.loop()
        } catch (t: Throwable) {
            /* 捕获异常 */
            LogUtil.i(TAG, "----preInit " + t)
            val rbk = mLooperRunnable
            if (rbk == null)
            {
            }
            else if (mUiHandler == null)
            {
            }
            else
            {
                // Front of the queue runs the restarted loop before any other pending message.
                mUiHandler!!.postAtFrontOfQueue(rbk)
            }
        }
    }

    private var mUiHandler: Handler? = null;

    fun init()
    {
    }

    public interface CrashReportListener

    override fun uncaughtException(t: Thread, e: Throwable)
    {
        LogUtil.i(TAG, "--------uncaughtException " + e)
        LogUtil.i(TAG, "--------uncaughtException 222 " + e)
        val handler = mDefaultHandler
        // Without a previous handler, the process exits with status 0.
        if (handler == null)
        {
            kotlin.runCatching {
                exitProcess(0) //终止进程
            }
        }
        else
        {
            handler.uncaughtException(t, e)
        }
    }
}
