package config

import accompany.web.BoboHomeManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager

/**
 * Whether the home page shows the accompany tab: the config center must carry an accompany tab
 * config, and the user must not have switched the accompany home off in the settings.
 */
object AccompanyConfig {

    fun isEnabled(): Boolean = ConfigManager.getJsonObject("AccompanyTabConfig") != null

    fun isDisabled(): Boolean = !BoboHomeManager.isBoboHomeSettingOn()
}
