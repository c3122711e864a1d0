package soundpiece

import com.ximalaya.ting.kid.service.configcenter.ConfigManager

/**
 * Whether finished sound pieces are reported; the config center's switch, on unless it says off.
 */
object SoundPieceConfig {

    fun isEnabled(): Boolean {
        return ConfigManager.getBoolOrDefault("soundPieceEnable", true)
    }
}
