/*
 * Reports a user behavior for builds whose channel contains "and_official_xiaomi", once privacy
 * consent is given. It goes through FlowApi.reportUserBehavior on GlobalScope with no extra value.
 * The outcome goes to ConfigStartup.report under "xiaomi": "3" when data is true, and "-1" when
 * data is false or null or the request fails.
 */
package app.adstore

import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.PrivacyService
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.launchIn

/**
 * 上传数据给广告平台
 */
object XiaoMiStoreApi {


    fun report(type: String) {
        if (!isXiaoMiChannel()) return

        FlowApi.reportUserBehavior(type, "3", null).doOnNext {
            LogUtil.logDebug("XiaoMiStoreApi", "上报成功 result = ${it.data}")

            if (it.data == true) {
                ConfigStartup.report("xiaomi", type, "3", "result = ${it.data}")
            } else {
                ConfigStartup.report("xiaomi", type, "-1", "result = ${it.data}")
            }
        }.doOnError {
            it.printStackTrace()
            LogUtil.logDebug("XiaoMiStoreApi", "上报失败 error = ${it.message}")
            ConfigStartup.report("xiaomi", type, "-1", "result = ${it.message}")

        }.launchIn(GlobalScope).start()
    }

    /**
     * Consent is checked before the channel, and any channel name containing the text qualifies.
     */
    fun isXiaoMiChannel(): Boolean {
        //是否为小米渠道, 是否已经同意隐私条例
        return PrivacyService.isAgreed()
                && TingApplication.getChannelInApk().contains("and_official_xiaomi")
    }

}
