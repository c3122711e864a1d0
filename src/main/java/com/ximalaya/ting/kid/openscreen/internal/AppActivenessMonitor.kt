/*
 * Tracks whether the app has a started activity and tells registered listeners when that state
 * flips. init registers lifecycle callbacks on the Application. A resume schedules the active
 * runnable, and the stop that leaves no started activity schedules the inactive one, each 1000 ms
 * later on the main-looper handler. When a runnable finally runs, setAppActive ignores a value
 * equal to the current one, so listeners hear only real changes.
 */
package com.ximalaya.ting.kid.openscreen.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread

object AppActivenessMonitor {

    /**
     * Starts as true, so the first settled resume notifies nobody; only a later drop to inactive
     * and any recovery after it reach listeners.
     */
    private var isActive = true

    /**
     * Counts started activities that have not yet stopped, and is only changed from the callbacks
     * below.
     */
    private var startedActivityCount = 0

    /**
     * obtain listeners always runs on main thread.
     */
    private val listeners = mutableSetOf<AppActivenessListener>()

    private lateinit var mainHandler: Handler

    /**
     * Kept as single instances so removeCallbacks can cancel exactly the runnable posted earlier.
     */
    private val activeRunnable = Runnable { this.onAppActive() }
    private val inactiveRunnable = Runnable { this.onAppInactive() }

    @MainThread
    fun init(context: Context) {
        mainHandler = Handler(Looper.getMainLooper())
        (context.applicationContext as Application).apply {
            registerActivityLifecycleCallbacks(AppActivenessLifecycleCallbacks())
        }
    }

    @MainThread
    fun addListener(listener: AppActivenessListener) {
        listeners.add(listener)
    }

    /**
     * Listeners are notified in set order, synchronously on the thread that runs the runnable,
     * which is the main looper.
     */
    private fun setAppActive(isActive: Boolean) {
        if (this.isActive == isActive) {
            return
        }
        this.isActive = isActive
        listeners.forEach {
            it.onAppActivenessChanged(isActive)
        }
    }

    private fun onAppActive() {
        setAppActive(true)
    }

    private fun onAppInactive() {
        setAppActive(false)
    }

    class AppActivenessLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            startedActivityCount++
        }

        override fun onActivityResumed(activity: Activity) {
            mainHandler.apply {
                removeCallbacks(inactiveRunnable)
                // A resume, or the stop of the last started activity, cancels the opposite pending
                // runnable, so only the last of these within 1000 ms decides the state.
                postDelayed(activeRunnable, 1000L)
            }
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            // The count never goes below zero. Example: A starts (1), B starts (2), A stops (1)
            // and returns, so nothing is scheduled until B stops (0).
            if (startedActivityCount > 0) {
                startedActivityCount--
            }
            if (startedActivityCount > 0) {
                return
            }
            mainHandler.apply {
                removeCallbacks(activeRunnable)
                postDelayed(inactiveRunnable, 1000L)
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    interface AppActivenessListener {
        fun onAppActivenessChanged(isActive: Boolean)
    }
}
