/*
 * Reports a user behavior for builds whose channel contains "and_official_vivo", once privacy
 * consent is given. report needs an install referrer from readChannel, which first tries a value
 * cached in PreferenceStore and otherwise asks the app store's content provider; a blank referrer
 * skips the upload. The referrer goes to FlowApi.reportUserBehavior on GlobalScope.
 * ConfigStartup.report then gets "3" on a true result and "-1" otherwise.
 */
package app.adstore

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.util2.PreferenceStore
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.PrivacyService
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.launchIn
import org.json.JSONObject

object ViVoStoreApi {

    /**
     * PreferenceStore key that holds the referrer once the provider has answered with code 0.
     */
    private const val KEY_CHANNEL = "key_vivo_channel"

    fun report(type: String) {
        if (!isViVoChannel()) return

        val installReferrer = readChannel(TingApplication.getAppContext(), TingApplication.getAppContext().packageName)
        LogUtil.logDebug("ViVoStoreApi", "installReferrer $installReferrer")

        if (installReferrer.isNullOrBlank()) return

        FlowApi.reportUserBehavior(type, "2", installReferrer).doOnNext {
            LogUtil.logDebug("ViVoStoreApi", "上报成功 result = ${it.data}")

            if (it.data == true) {
                ConfigStartup.report("vivo", type, "3", "result = ${it.data}")
            } else {
                ConfigStartup.report("vivo", type, "-1", "result = ${it.data}")
            }
        }.doOnError {
            it.printStackTrace()
            LogUtil.logDebug("ViVoStoreApi", "上报失败 error = ${it.message}")
            ConfigStartup.report("vivo", type, "-1", "result = ${it.message}")

        }.launchIn(GlobalScope).start()
    }


    fun isViVoChannel(): Boolean {

        //是否为vivo渠道, 是否已经同意隐私条例
        return PrivacyService.isAgreed()
                && TingApplication.getChannelInApk().contains("and_official_vivo")
    }


    fun readChannel(context: Context, packageName: String): String? {
        var channel: String? = PreferenceStore.instance.getString(KEY_CHANNEL, null)
        if (!TextUtils.isEmpty(channel)) {
            return channel
        }
        try {
            val extra = Bundle()
            extra.putString("package_name", packageName)
            // The reply Bundle carries JSON text under "channelValue"; a null reply makes
            // readChannel return null.
            val call = context.contentResolver.call(Uri.parse("content://com.bbk.appstore.provider.appstatus"), "read_channel", null, extra)
                ?: return null
            val channelValue = call.getString("channelValue")
            LogUtil.logDebug("ViVoStoreApi", "channelValue:$channelValue")

            if (channelValue.isNullOrBlank()) return null
            val jsonObject = JSONObject(channelValue)

            // optInt gives 0 when "code" is absent, so such JSON is cached too. For any other code
            // the message text is returned without caching, so the provider is asked again on the
            // next call.
            if (jsonObject.optInt("code") == 0) {
                channel = jsonObject.optString("value")
                PreferenceStore.instance.putString(KEY_CHANNEL, channel)
            } else {
                channel = jsonObject.optString("message")
            }
        } catch (e: Exception) {
            LogUtil.logDebug("ViVoStoreApi", "readChannel ${e.message}")
        }
        return channel
    }
}
