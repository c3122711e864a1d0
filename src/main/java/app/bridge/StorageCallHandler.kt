/*
 * Reads and writes user settings for the front end, chosen by the "storageKey" argument. Most
 * settings are booleans kept in PreferenceStore; others come from elsewhere: cache size, the
 * download quality enum, a comment config object and landscape mode. Some boolean writes are also
 * pushed to ConfigService through syncSettingToService, and the landscape and blue-light keys have
 * extra side effects.
 */
package app.bridge

import com.google.gson.JsonObject
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.ConfigService
import messaging.MethodCall
import messaging.MethodChannel
import playback.CommentEntryHelper
import app.util2.LandModeHelper
import app.util2.PreferenceStore
import app.util3.CacheUtils
import app.util3.UserPeriodConfigHelper
import app.util4.BlueEyeHelper
import app.util4.JsonUtil
import app.util4.LogUtil as Logger2

/**
 * 存取值
 */
object StorageCallHandler {

    /**
     * 取值
     */
    fun getStorageValue(call: MethodCall, result: MethodChannel.Result) {
        val key = (call.argument("storageKey") as String?) ?: ""
        if (key.isEmpty()) return
        when (key) {
            "settingContinue",
            "settingFlowDownload",
            "settingSittingPostureCorrection",
            "settingFlowPlay",
            "settingBlueAttenuation" -> {
                // These five default to false when never stored, the three below to true;
                // settingPadLand is read from LandModeHelper, although the setter writes it to
                // PreferenceStore.
                result.success(PreferenceStore.getInstance().getBoolean(key, false))
            }

            "settingAlbumAutoPlay",
            "settingSleepMode",
            "settingBoboHome" -> {
                result.success(PreferenceStore.getInstance().getBoolean(key, true))
            }

            "settingDiskCache" -> {
                // Stays "" if measuring the cache throws, so the reply is always a string.
                var size = ""
                try {
                    size = CacheUtils.getCacheSize(TingApplication.getAppContext())
                } catch (e: Exception) {
                    Logger2.logInfo("FlutterStorageUtil", e.printStackTrace())
                }
                result.success(size)
            }

            "settingDownloadQuality" -> {
                //取值时映射
                val downloadQuality = TingApplication.getInstance().configService.downloadQuality
                // Maps the enum to the front end's number: STANDARD 1, HIGH 2, AUTO or anything
                // else 0; setStorageValue maps it back the same way.
                val value = when (downloadQuality) {
                    ConfigService.DownloadQuality.STANDARD -> 1
                    ConfigService.DownloadQuality.HIGH -> 2
                    else -> 0
                }
                result.success(value)
            }

            "settingTrackComment" -> {
                val config = UserPeriodConfigHelper.getOrCreateConfig()
                val resultJson = JsonObject().apply {
                    // hasTrackComment is the inverse of commentIntercept; both go out as one JSON
                    // string, e.g. {"hasTrackComment":true,"trackCommentEnabled":false}.
                    addProperty("hasTrackComment", !config.commentIntercept)
                    addProperty("trackCommentEnabled", config.commentEnabled)
                }
                result.success(resultJson.toString())
            }

            "settingPadLand" -> {
                val mode = LandModeHelper.isLandscapeMode()
                result.success(mode)
            }
        }
    }

    /**
     * 赋值
     */
    fun setStorageValue(call: MethodCall, result: MethodChannel.Result) {
        val key = (call.argument("storageKey") as String?) ?: ""
        if (key.isEmpty()) return
        when (key) {
            "settingContinue",
            "settingFlowDownload",
            "settingAlbumAutoPlay",
            "settingSittingPostureCorrection",
            "settingSleepMode",
            "settingBoboHome",
            "settingFlowPlay",
            "settingBlueAttenuation",
            "settingPadLand" -> {
                // A missing value counts as false; eventValue turns it into 1 or 0 for the int
                // preference below.
                val value = (call.argument("storageValue") as Boolean?) ?: false
                val eventValue = if (value) 1 else 0
                PreferenceStore.getInstance().putBoolean(key, value)
                // Only three of these keys reach ConfigService; the rest live in PreferenceStore
                // alone.
                syncSettingToService(key, value)
                result.success(true)
                // Landscape is also kept as 1 or 0 under "user_operate_land"; a blue-light change
                // is stored in BlueEyeHelper and applied to the top activity at once.
                if (key == "settingPadLand") {
                    PreferenceStore.getInstance().putInt(
                        "user_operate_land", eventValue
                    )
                } else if (key == "settingBlueAttenuation") {
                    BlueEyeHelper.setBlueEye(value)
                    val activity = TingApplication.getInstance().topActivity
                    BlueEyeHelper.applyToActivity(activity, value)
                }
            }

            "settingDownloadQuality" -> {
                //赋值时映射
                val value = (call.argument("storageValue") as Number?) ?: 0
                // Matching uses equals, so only an Int 0, 1 or 2 picks a level; any other number,
                // a Long 1 included, gives AUTO.
                TingApplication.getInstance().configService.downloadQuality = when (value) {
                    0 -> ConfigService.DownloadQuality.AUTO
                    1 -> ConfigService.DownloadQuality.STANDARD
                    2 -> ConfigService.DownloadQuality.HIGH
                    else -> ConfigService.DownloadQuality.AUTO
                }
                result.success(true)
            }

            "settingTrackComment" -> {
                try {
                    // The reply goes out before parsing, so the front end gets true even when the
                    // value is missing or malformed; such input leaves the config unchanged, and
                    // any throwable is swallowed.
                    result.success(true)
                    val jsonStr = call.argument<String>("storageValue") ?: return
                    val valueObj = JsonUtil.fromJson(jsonStr, JsonObject::class.java) ?: return
                    // Only trackCommentEnabled is read, and a JSON object without it enables
                    // comments.
                    val enabled = valueObj.get("trackCommentEnabled")?.asBoolean ?: true

                    val config = UserPeriodConfigHelper.getOrCreateConfig()
                    config.commentEnabled = enabled
                    // 同步 CommentEntryHelper
                    CommentEntryHelper.setTrackCommentEnabled(enabled)
                } catch (_: Throwable) {
                }
            }
        }
    }

    /** 设置项 → ConfigService 的同步 */
    fun syncSettingToService(key: String, value: Boolean) {
        // Keys other than these three do nothing here.
        when (key) {
            "settingContinue" -> TingApplication.getInstance().configService.setContinueBreakingListening(value)
            "settingFlowDownload" -> TingApplication.getInstance().configService.setDownloadDataAllowed(value)
            "settingFlowPlay" -> TingApplication.getInstance().configService.setMobileDataAllowed(value)
        }
    }
}
