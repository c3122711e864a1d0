package modules.platform.app.main.speech.manager

import com.ximalaya.evtaria.sdk.connection.capability_agents.app.AppAbility
import com.ximalaya.ting.kid.xiaoyaos.speechManger.SpeechManager

/** Passes schemes sent by the app ability on to the speech manager's callback. */
class AppAbilityListener(private val manager: SpeechManager) : AppAbility.SchemeListener {

    override fun onReceiveScheme(packageName: String?, scheme: String?) {
        manager.callback.onReceiveScheme(packageName, scheme)
    }
}
