/*
 * Tracks which AppCompatActivity instances are alive for frame-rate bookkeeping. On create it
 * obtains the activity's ActivityFpsInfo, marks it active and adds it to the application's
 * activityFpsInfos. On destroy it marks the info inactive, drops the activity from
 * ActivityFpsInfo.instances and removes the info from that collection.
 */
package com.ximalaya.ting.kid.service.fps

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.ximalaya.ting.kid.TingApplication
import internal.app.core.common.util.fps.ActivityFpsInfo

/**
 * A single shared object with no state of its own, so the same instance can observe many
 * lifecycles; owners that are not AppCompatActivity are ignored.
 */
object FpsLifecycleObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        if (owner is AppCompatActivity) {
            ActivityFpsInfo.obtain(owner).also { it.active = true }.let {
                TingApplication.instance.activityFpsInfos.add(it)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        if (owner is AppCompatActivity) {
            ActivityFpsInfo.obtain(owner).also { it.active = false }.let {
                // drop the cached info of the destroyed activity
                ActivityFpsInfo.instances.remove(owner)
                ActivityFpsInfo.instances.isEmpty()
                TingApplication.instance.activityFpsInfos.remove(it)
            }
        }
    }

}
