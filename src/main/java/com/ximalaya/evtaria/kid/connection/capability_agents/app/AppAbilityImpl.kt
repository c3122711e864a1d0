/*
 * Adapts the AppAbility interface onto AppController. Each listener registration and context
 * report is forwarded unchanged, so callers holding the ability reach the controller's listener
 * list and context state.
 */
package com.ximalaya.evtaria.kid.connection.capability_agents.app

internal class AppAbilityImpl(private val controller: AppController) :
        AppAbility() {
    override fun addSpeakerListener(listener: SpeakerPlayerListener) {
        controller.addSpeakerListener(listener)
    }

    override fun removeSpeakerListener(listener: SpeakerPlayerListener) {
        controller.removeSpeakerListener(listener)
    }

    override fun reportContext(namespace: String?, name: String?, data: Map<String, Any>?) {
        controller.reportContext(namespace, name, data)
    }
}
