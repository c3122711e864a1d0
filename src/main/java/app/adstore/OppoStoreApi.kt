/*
 * Reports a user behavior for builds whose channel contains "oppo", once privacy consent is given.
 * It sends OPPO_REPORT_KEY and no extra value through FlowApi.reportUserBehavior on GlobalScope.
 * The outcome goes to ConfigStartup.report: "3" when data is true, and "-1" when data is false or
 * null or the call errors.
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
object OppoStoreApi {

    private const val OPPO_REPORT_KEY = "5"
    fun report(type: String) {
        if (!isOppoChannel()) return

        FlowApi.reportUserBehavior(type, OPPO_REPORT_KEY, null).doOnNext {
            LogUtil.logDebug("OppoStoreApi", "上报成功 result = ${it.data}")

            if (it.data == true) {
                ConfigStartup.report("oppo", type, "3", "result = ${it.data}")
            } else {
                ConfigStartup.report("oppo", type, "-1", "result = ${it.data}")
            }
        }.doOnError {
            it.printStackTrace()
            LogUtil.logDebug("OppoStoreApi", "上报失败 error = ${it.message}")
            ConfigStartup.report("oppo", type, "-1", "result = ${it.message}")

        }.launchIn(GlobalScope).start()
    }

    /**
     * Consent is checked first, so the channel is read only after the user has agreed.
     */
    fun isOppoChannel(): Boolean {
        //是否为oppo渠道, 是否已经同意隐私条例
        return PrivacyService.isAgreed() && TingApplication.getChannelInApk().contains("oppo")
    }

}
