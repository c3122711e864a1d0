/*
 * Keeps a shared list of football-update listeners and calls each one when notifyListeners runs;
 * addListener skips a listener that is already present.
 */
package com.ximalaya.ting.kid.service.configcenter

import java.util.concurrent.CopyOnWriteArrayList

object FootballConfigHelper {

    val listeners: CopyOnWriteArrayList<IFootballUpdateListener> by lazy {
        CopyOnWriteArrayList<IFootballUpdateListener>()
    }

    fun notifyListeners() {
        if (listeners.isEmpty()) {
            return
        }
        // The copy-on-write list iterates over a snapshot, so listeners added during this loop
        // wait for the next call.
        listeners.forEach {
            it.onFootballUpdate()
        }
    }

    fun addListener(listener: IFootballUpdateListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    interface IFootballUpdateListener {
        fun onFootballUpdate()
    }

}
