/*
 * AppConfig plus flags, which KidSdk.init copies into logLevel; platform defaults to "android" and
 * the other arguments pass to AppConfig unchanged.
 */
package sdk2

import app.config.AppConfig

class SdkConfig(appKey : String?, appSecret : String?, deviceId : String?, platform: String? = "android",
                channel: String?, version: String?, workDirPath: String,
                env: Int,
                val flags: Int
) : AppConfig(appKey, appSecret, deviceId, platform, channel, version, workDirPath, env) {


    companion object {

    }
}
