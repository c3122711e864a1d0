/*
 * Keeps a cached list of open-screen plans fresh by pulling them from a `Source` on a dedicated
 * `HandlerThread` and writing them to a file store under `cacheDir/open_screen/data`. `init` must
 * run first; before it, `getActivePlan` returns null and `reschedulePull` does nothing. Each pull
 * re-posts itself an hour later. App-activeness changes also trigger a pull when the app is active
 * and an hour has passed since the last `reschedulePull`.
 */
package openscreen.plan

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import app.cache.FileCache2
import com.ximalaya.ting.kid.openscreen.Plan
import com.ximalaya.ting.kid.openscreen.Source
import com.ximalaya.ting.kid.openscreen.internal.AppActivenessMonitor
import java.io.File
import java.util.ArrayList

internal object OpenScreenManager {

    /**
     * 3,600,000 ms, that is one hour.
     */
    private const val PULL_INTERVAL = 3600000

    private lateinit var source: Source
    private lateinit var dataStore: FileCache2
    private lateinit var taskHandler: Handler
    private lateinit var actionPull: Runnable

    private var initialized = false

    private var active = true
    /**
     * Starts at 0, so the first activeness change with `active` true is always due (now − 0 ≥ one
     * hour).
     */
    private var lastRunTime = 0L

    fun init(context: Context, source: Source) {
        // Repeated calls are ignored, so only the first `Source` and context are used.
        if (initialized) {
            return
        }

        val baseDir = File(context.cacheDir, "open_screen")
        val cacheDir = File(baseDir, "cache")
        val dataDir = File(baseDir, "data")

        ensureDirectory(cacheDir)
        ensureDirectory(dataDir)

        dataStore = FileCache2(context, dataDir)
        OpenScreenManager.source = source

        initialized = true

        val thread = HandlerThread("OpenScreen")
        thread.start()
        taskHandler = Handler(thread.looper)
        actionPull = Runnable { runPull(source) }

        AppActivenessMonitor.init(context)
        AppActivenessMonitor.addListener(activenessListener)
    }

    private val activenessListener: AppActivenessMonitor.AppActivenessListener =
        object : AppActivenessMonitor.AppActivenessListener {
            override fun onAppActivenessChanged(active: Boolean) {
                OpenScreenManager.active = active
                pullIfDue()
            }
        }

    private fun ensureDirectory(dir: File) {
        if (!dir.exists()) {
            dir.mkdirs()
        }
    }

    /**
     * Returns null before `init`, when no plans are stored, or when no plan is active; otherwise
     * the first active plan in stored order.
     */
    fun getActivePlan(): Plan? {
        if (!initialized) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        return (dataStore.readObject("plans") as ArrayList<Plan>?)
            ?.firstOrNull(Plan::isActive)
    }

    fun reschedulePull() {
        if (!initialized) {
            return
        }

        // Recording the time here makes `pullIfDue` wait another hour. Removing pending posts
        // keeps a single pull chain instead of stacking one per call.
        lastRunTime = System.currentTimeMillis()
        taskHandler.removeCallbacks(actionPull)
        taskHandler.post(actionPull)
    }

    /**
     * With a last run at t=0, a change at 30 minutes is skipped and one at 61 minutes pulls,
     * provided the app is active.
     */
    private fun pullIfDue() {
        if (System.currentTimeMillis() - lastRunTime >= PULL_INTERVAL
            && active
        ) {
            reschedulePull()
        }
    }

    private fun savePlans(plans: ArrayList<Plan>) {
        dataStore.writeObject("plans", plans)
    }

    // Schedules the next pull before storing the current plans of the source
    private fun runPull(source: Source) {
        // Because the next post happens first, an exception from `source.plans` or the write is
        // only printed and the hourly chain continues.
        taskHandler.postDelayed(actionPull, PULL_INTERVAL.toLong())
        try {
            savePlans(source.plans)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
