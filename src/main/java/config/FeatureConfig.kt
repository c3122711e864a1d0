package config

import com.ximalaya.ting.kid.service.configcenter.ConfigManager

/**
 * Switches of the track play page that the config center turns on or off: the knowledge guide
 * shown over the cover, and the AI voice-change (PelvoZa) entry.
 */
object FeatureConfig {

    fun isKnowledgeGuideEnabled(): Boolean = ConfigManager.getBoolOrDefault("knowledgeGuideEnable", false)

    fun isPelvoZaEnabled(): Boolean = ConfigManager.getBoolOrDefault("pelvoZaEnable", true)
}
