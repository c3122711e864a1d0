/*
 * Holds the process-wide privacy consent state, loads it from ConfigService and tells registered
 * listeners whenever it changes. init must run before refresh, grant or updateGrantState, since
 * those use the lateinit services. Every change goes through setGrantState, and grant and
 * updateGrantState also persist the new state.
 */
package com.ximalaya.ting.kid.service

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.service.PrivacyService.PrivacyGrantStateListener.PrivacyGrantState as GrantState
import java.util.concurrent.CopyOnWriteArraySet
import lib.common.module.app.config.PrivacyConfig
import app.util4.LogUtil

@SuppressLint("StaticFieldLeak")
object PrivacyService {

    private lateinit var context: Context

    private lateinit var accountService: AccountService

    private lateinit var configService: ConfigService

    var grantState: GrantState = GrantState.UNSET
        private set

    /**
     * Copy-on-write, so adding a listener twice keeps one entry and a listener may remove itself
     * during a callback.
     */
    private var listeners: CopyOnWriteArraySet<PrivacyGrantStateListener> = CopyOnWriteArraySet()

    /**
     * Takes the stored grant state, so a consent given in an earlier run counts from the start.
     */
    fun init(context: Context, configService: ConfigService, accountService: AccountService) {
        this.context = context
        this.configService = configService
        this.accountService = accountService
        setGrantState(configService.privacyGrantState)
    }

    /** Reads the stored grant state again, as init does. */
    fun refresh() {
        setGrantState(configService.privacyGrantState)
    }

    fun addListener(listener: PrivacyGrantStateListener) {
        listeners.add(listener)
        // Calls back at once with the current state, even when the set already held this listener.
        listener.onPrivacyGrantStateChanged(grantState)
    }

    fun grant() {
        // Order: flag set, listeners told, state saved, then a PrivacyService.Grant broadcast.
        // Calling it again when already granted skips the listeners but still saves and
        // broadcasts.
        PrivacyConfig.agreed = true
        setGrantState(GrantState.GRANTED)
        configService.savePrivacyGrantState(GrantState.GRANTED)
        context.sendBroadcast(Intent("PrivacyService.Grant"))
    }

    /**
     * Sets and stores the state the user chose, as grant does for consent.
     */
    fun updateGrantState(state: GrantState) {
        setGrantState(state)
        configService.savePrivacyGrantState(state)
    }

    fun isGranted(): Boolean {
        return grantState === GrantState.GRANTED
    }

    @JvmStatic
    fun isAgreed(): Boolean = isGranted()

    @JvmStatic
    fun isPrivacyAgreed(): Boolean = isGranted()

    fun removeListener(listener: PrivacyGrantStateListener) {
        listeners.remove(listener)
    }

    private fun setGrantState(state: GrantState) {
        // Equal states are ignored, so listeners hear only real changes. A throwing listener is
        // logged and stops the rest of that round after the new state is already set.
        if (grantState === state) {
            return
        }
        grantState = state
        try {
            for (listener in listeners) {
                listener.onPrivacyGrantStateChanged(grantState)
            }
        } catch (e: Throwable) {
            LogUtil.logError("PrivacyService", e)
        }
    }

    fun interface PrivacyGrantStateListener {

        enum class PrivacyGrantState {
            UNSET,
            DENIED,
            GRANTED,
            EXPIRED
        }

        fun onPrivacyGrantStateChanged(state: GrantState)

    }
}
