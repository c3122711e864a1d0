package com.ximalaya.ting.kid.service

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Registry of pages that want to hear when the backing services change (the video player page
 * registers while its view exists).
 */
object ListenerCenter {

    fun interface OnServiceChangeListener {
        fun onServiceChanged()
    }

    /**
     * Copy-on-write, so listeners may add or remove themselves while being notified.
     */
    private val listeners = CopyOnWriteArraySet<OnServiceChangeListener>()

    fun addListener(listener: OnServiceChangeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OnServiceChangeListener) {
        listeners.remove(listener)
    }
}
