/*
 * Holds the app info context and the speaker-state listeners for the App namespace. At
 * construction it registers an AppAbilityImpl that forwards every call back to this controller.
 * reportContext stores a new AppContext and raises contextChanged. getChangedContext lowers the
 * flag and returns the stored context. handle passes each non-null part of an
 * AppSetStatusDirective payload to every registered listener.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.app

import com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.AppContext
import com.ximalaya.evtaria.sdk.connection.controller.BaseController
import com.ximalaya.evtaria.sdk.connection.controller.ControllerContext
import com.ximalaya.evtaria.sdk.connection.protocol.Directive
import com.ximalaya.evtaria.sdk.connection.protocol.directive.app.AppSetStatusDirective
import evtaria.sdk.core.SdkContext
import annotations.ControllerNamespace as Namespace
import java.util.ArrayList

/**
 * App智能体对应的协议描述层实现类。
 *
 * @property mContext App智能体的Context。
 * @property mSpeakerListeners 监听器队列
 */
@Namespace(namespace = "App")
class AppController(sdkContext: SdkContext) : BaseController(sdkContext) {

    /**
     * Stays null until reportContext is first called, so getChangedContext returns null before
     * that.
     */
    private var mContext: AppContext? = null
    private val mSpeakerListeners = ArrayList<AppAbility.SpeakerPlayerListener>()

    init {
        // AppAbilityImpl keeps no state of its own, so the ability works as soon as this
        // controller exists.
        registerAbility(AppAbility::class.java, AppAbilityImpl(this))
    }

    fun addSpeakerListener(listener: AppAbility.SpeakerPlayerListener) {
        synchronized(mSpeakerListeners) {
            mSpeakerListeners.add(listener)
        }
    }

    override fun getChangedContext(): ControllerContext? {
        contextChanged = false
        return mContext
    }

    /**
     * 处理SetStatus指令
     *
     * @param directive 指令。
     */
    override fun handle(directive: Directive<*>) {
        // Other directive types are ignored. The four payload parts are checked separately: a
        // payload with only playing set calls only onReceivePlaying, and one with all four null
        // notifies no one.
        when (directive) {
            is AppSetStatusDirective -> {
                directive.payload?.player?.let {
                    // Iterates over a copy taken under the lock, so callbacks run without holding
                    // it. A listener can add or remove listeners inside a callback without
                    // breaking this loop.
                    for (listener in synchronized(mSpeakerListeners) { ArrayList(mSpeakerListeners) }) {
                        listener.onReceivePlayer(it)
                    }
                }
                directive.payload?.playing?.let {
                    for (listener in synchronized(mSpeakerListeners) { ArrayList(mSpeakerListeners) }) {
                        listener.onReceivePlaying(it)
                    }
                }
                directive.payload?.power?.let {
                    for (listener in synchronized(mSpeakerListeners) { ArrayList(mSpeakerListeners) }) {
                        listener.onReceivePower(it)
                    }
                }
                directive.payload?.speaker?.let {
                    for (listener in synchronized(mSpeakerListeners) { ArrayList(mSpeakerListeners) }) {
                        listener.onReceiveVolume(it)
                    }
                }
            }
        }
    }

    fun removeSpeakerListener(listener: AppAbility.SpeakerPlayerListener) {
        synchronized(mSpeakerListeners) {
            mSpeakerListeners.remove(listener)
        }
    }

    fun reportContext(appName: String?, appVersion: String?, extras: Map<String, Any>?) {
        // Each call replaces the whole context, so a null argument is not filled in from an
        // earlier report.
        mContext = AppContext(appName, appVersion, extras)
        contextChanged = true
    }
}
