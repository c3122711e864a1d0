/*
 * Reports an ad-attribution user action for builds whose channel contains "huawei", once privacy
 * consent is given. report reads the device oaid and stops if it is blank. It then calls
 * queryAdInfo to read the install record that the app market's content provider holds for this
 * package. The times and the nested trackId fields are sent through FlowApi.reportUserAction on
 * GlobalScope. Each stage goes to ConfigStartup.report with a step code: "1" after the oaid, "2"
 * after the query, "3" on a true result and "-1" otherwise.
 */
package app.adstore

import android.database.Cursor
import android.net.Uri
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.PrivacyService
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.launchIn
import org.json.JSONObject
import app.webenv.ServiceEnvManager

/**
上传数据给广告平台
 */
object HuaWeiStoreApi {

    fun report(type: String) {
        if (!isHuaweiChannel()) return

        val oaid = ServiceEnvManager.getInstance(TingApplication.getAppContext()).webServiceEnv.clientInfo.oaid
        LogUtil.logDebug("HuaWeiStoreApi", "oaid = $oaid")
        ConfigStartup.report("huawei", type, "1", "oaid = $oaid")
        // Step "1" is recorded before this check, so when the oaid is blank, "1" is the last code
        // logged for this type.
        if (oaid.isNullOrBlank()) return;

        val adInfo = queryAdInfo()
        LogUtil.logDebug("HuaWeiStoreApi", "adInfo = $adInfo")
        ConfigStartup.report("huawei", type, "2", "adInfo = $adInfo")

        // If adInfo is an empty object, optString gives "" for each time field, while trackId and
        // its fields stay null; every argument is null only when adInfo itself is null.
        val trackId = adInfo?.optJSONObject("trackId")
        val callback = trackId?.optString("callback")

        FlowApi.reportUserAction(type,
            callback, adInfo?.optString("downloadTime"),
            adInfo?.optString("installFinishTime"),
            adInfo?.optString("enterAgTime"),
            trackId?.optString("channel"),
            trackId?.optString("taskid"),
            trackId?.optString("subTaskId"),
            trackId?.optString("RTAID")
        ).doOnNext {
            LogUtil.logDebug("HuaWeiStoreApi", "上报成功 result = ${it.data}")
            // A data value of null or false both fall to "-1".
            if (it.data == true) {
                ConfigStartup.report("huawei", type, "3", "result = ${it.data}")
            } else {
                ConfigStartup.report("huawei", type, "-1", "result = ${it.data}")
            }
        }.doOnError {
            it.printStackTrace()
            LogUtil.logDebug("HuaWeiStoreApi", "上报失败 error = ${it.message}")
            ConfigStartup.report("huawei", type, "-1", "result = ${it.message}")
        }.launchIn(GlobalScope).start()
    }

    fun queryAdInfo(): JSONObject? {
        val uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
        val context = TingApplication.getAppContext()
        val contentResolver = context.contentResolver

        var cursor: Cursor? = null
        val selectionArgs = arrayOf(context.packageName)
        val result = JSONObject()
        try {
            cursor = contentResolver.query(uri, null, null, selectionArgs, null)
            if (cursor == null) {
                LogUtil.logDebug("HuaWeiStoreApi", "cursor = null")
                return null
            }
            // The boolean result is ignored; on an empty cursor getString throws, and the catch
            // then returns the still-empty result.
            cursor.moveToFirst()
            LogUtil.logDebug("HuaWeiStoreApi", "packageName= ${context.packageName}")
            // Index 4 is read, so at least five columns are needed; with fewer, an empty object is
            // returned, not null.
            if (cursor.columnCount > 4) {
                result.put("enterAgTime", cursor.getString(1))
                result.put("installFinishTime", cursor.getString(2))
                result.put("downloadTime", cursor.getString(3))
                val trackid = cursor.getString(4)
                if (!trackid.isNullOrBlank()) {
                    // Malformed trackId text throws here; the three times already put are kept and
                    // returned.
                    result.put("trackId", JSONObject(trackid))
                }
            } else {
                //不是从华为应用商店下载不支持
                LogUtil.logError("HuaWeiStoreApi", "AppGallery not support")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result

    }

    fun isHuaweiChannel(): Boolean {
        //是否为华为渠道, 是否已经同意隐私条例
        return TingApplication.getChannelInApk().contains("huawei")
                && PrivacyService.isAgreed()
    }


}
