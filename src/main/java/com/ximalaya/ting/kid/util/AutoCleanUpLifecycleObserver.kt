/*
 * Observer whose onPause throws a NullPointerException whenever its lifecycle reaches the pause
 * event.
 */
package com.ximalaya.ting.kid.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AutoCleanUpLifecycleObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        throw NullPointerException()
    }
}
