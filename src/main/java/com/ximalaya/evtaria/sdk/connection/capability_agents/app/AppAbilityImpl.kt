package com.ximalaya.evtaria.sdk.connection.capability_agents.app

/**
 * App智能体能力实现类。
 *
 * @property controller SDK协议描述层[AppController]对象
 */
class AppAbilityImpl(private val controller: AppController) : AppAbility() {

    /**
     * 添加音响的播放器组件状态更新相关的监听器。
     *
     * @param listener `AppAbility.SpeakerPlayerListener`对象。
     */
    override fun addSpeakerListener(listener: SpeakerPlayerListener) {
        // Registering the same listener twice makes it receive each update twice.
        controller.addSpeakerListener(listener)
    }

    /**
     * 移除音响的播放器组件状态更新相关的监听器。
     *
     * @param listener `AppAbility.SpeakerPlayerListener`对象。
     */
    override fun removeSpeakerListener(listener: SpeakerPlayerListener) {
        controller.removeSpeakerListener(listener)
    }

    /**
     * 上报APP应用信息。
     *
     * @param appName APP名称。
     * @param appVersion APP版本。
     * @param extras 扩展参数。
     */
    override fun reportContext(appName: String?, appVersion: String?, extras: Map<String, Any>?) {
        // The controller only stores these as the new context and marks it changed; nothing is
        // sent here.
        controller.reportContext(appName, appVersion, extras)
    }
}
