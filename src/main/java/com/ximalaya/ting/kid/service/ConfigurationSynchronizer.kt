/*
 * Sets up a fixed set of synchronizers once, giving each the same background Handler and the
 * shared MMKV store, and starts them on request. init must run before start.
 */
package com.ximalaya.ting.kid.service

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import analytics.ServiceManager
import app.util2.PreferenceStore
import com.tencent.mmkv.MMKV

object ConfigurationSynchronizer {

    private val synchronizers: Set<Synchronizer> = setOf(
        CustomerRightsManager,
        SvipCustomerRightsManager
    )

    private lateinit var mmkv: MMKV

    private lateinit var handler: Handler

    private var initialized = false

    fun init(context: Context, serviceManager: ServiceManager) {
        // Repeat calls after the first return early without creating another thread.
        if (initialized) {
            return
        }
        initialized = true
        mmkv = PreferenceStore.getInstance()
        // All synchronizers share this one thread, so work they post to the handler runs one item
        // at a time.
        val handlerThread = HandlerThread("ConfigurationSynchronizer")
        handlerThread.start()
        handler = Handler(handlerThread.looper)
        for (synchronizer in synchronizers) {
            synchronizer.init(context, serviceManager, handler, mmkv)
        }
    }

    fun start() {
        for (synchronizer in synchronizers) {
            synchronizer.start()
        }
    }

    interface Synchronizer {

        fun init(
            context: Context,
            serviceManager: ServiceManager,
            handler: Handler,
            mmkv: MMKV
        )

        fun start()
    }
}
