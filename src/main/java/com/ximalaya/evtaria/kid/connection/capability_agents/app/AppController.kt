/*
 * Routes App-namespace status directives to registered speaker listeners and holds the most recent
 * context reported by the app. handle reads an AppSetStatusDirective payload and sends each
 * non-null field to a snapshot of the listeners, while add and remove edit the same list under its
 * own lock. reportContext stores a new AppContext and raises contextChanged. getChangedContext
 * clears the flag and hands that context back, so a report stays pending until it is next
 * collected.
 */
package com.ximalaya.evtaria.kid.connection.capability_agents.app

import com.ximalaya.evtaria.kid.connection.capability_agents.app.bean.AppContext
import com.ximalaya.evtaria.kid.connection.controller.BaseController
import com.ximalaya.evtaria.kid.connection.controller.ControllerContext
import com.ximalaya.evtaria.kid.connection.protocol.Directive
import com.ximalaya.evtaria.kid.connection.protocol.directive.app.AppSetStatusDirective
import app.evtaria.ConnectionCore
import annotations.ControllerNamespace

@ControllerNamespace(namespace = "App")
class AppController(sdkContext: ConnectionCore) : BaseController(sdkContext) {
    /**
     * Guarded by synchronizing on the list itself in add, remove and the snapshot taken by handle.
     */
    private val mSpeakerListeners: ArrayList<AppAbility.SpeakerPlayerListener> = ArrayList()
    private var mContext: AppContext? = null

    init {
        registerAbility(
            AppAbility::class.java,
            AppAbilityImpl(this)
        )
    }

    fun addSpeakerListener(listener: AppAbility.SpeakerPlayerListener) {
        synchronized(mSpeakerListeners) {
            mSpeakerListeners.add(listener)
        }
    }

    /**
     * Returns the last reported context even if nothing changed since the previous call. It is
     * null until reportContext runs once.
     */
    override fun getChangedContext(): ControllerContext? {
        contextChanged = false
        return mContext
    }

    override fun handle(directive: Directive<*>) {
        if (directive is AppSetStatusDirective) {
            val payload = directive.payload
            if (payload != null) {
                // Copies the list under the lock, so callbacks run without holding it and a
                // listener that adds or removes itself mid-dispatch does not disturb the loop.
                val listeners = synchronized(mSpeakerListeners) { ArrayList(mSpeakerListeners) }
                val player = payload.player
                if (player != null) {
                    for (listener in listeners) {
                        listener.onReceivePlayer(player)
                    }
                }
                // Fields are dispatched in a fixed order (player, playing, power, then speaker as
                // volume), and a field left null in the payload produces no callback at all.
                val playing = payload.playing
                if (playing != null) {
                    for (listener in listeners) {
                        listener.onReceivePlaying(playing)
                    }
                }
                val power = payload.power
                if (power != null) {
                    for (listener in listeners) {
                        listener.onReceivePower(power)
                    }
                }
                val speaker = payload.speaker
                if (speaker != null) {
                    for (listener in listeners) {
                        listener.onReceiveVolume(speaker)
                    }
                }
            }
        }
    }

    fun removeSpeakerListener(listener: AppAbility.SpeakerPlayerListener) {
        synchronized(mSpeakerListeners) { mSpeakerListeners.remove(listener) }
    }

    fun reportContext(namespace: String?, name: String?, data: Map<String, Any>?) {
        mContext = AppContext(namespace, name, data)
        contextChanged = true
    }
}
