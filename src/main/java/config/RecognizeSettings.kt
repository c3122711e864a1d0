package config

import app.env.ResourceEnv
import app.util2.PreferenceStore
import com.ximalaya.ting.kid.service.configcenter.ConfigManager

/**
 * Settings of the point-and-read screen: which panels the config center turns on, when the
 * finger-pointing hint was last shown, and the device id handed to the reading engine.
 */
object RecognizeSettings {

    fun isAlbumRecommendEnabled(): Boolean = ConfigManager.getBoolOrDefault("visionTalkAlbumRecommendEnable", false)

    fun isBookListEnabled(): Boolean = ConfigManager.getBoolOrDefault("visionTalkBookListEnable", false)

    /**
     * Milliseconds since the epoch; 0 when the hint was never shown.
     */
    fun lastHintTime(): Long = PreferenceStore.getInstance().getLong("vision_talk_last_hint_time", 0L)

    fun deviceId(): String = ResourceEnv.getDeviceId() ?: ""
}
