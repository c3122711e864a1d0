/*
 * Reports upload error events: each event is logged as JSON and then handed to XmLogger, and the
 * uid falls back to 0 when there is no account.
 */
package app.errorupload

import app.upload.listener.EventReporter
import app.util4.LogUtil
import app.util5.Logger2
import com.google.gson.Gson
import com.ximalaya.ting.android.xmlog.XmLogger
import com.ximalaya.ting.kid.data.web.AccountManager

class UploadErrorHandler : EventReporter {
    override fun getUid(): Long = AccountManager.getInstance().account?.id ?: 0L

    override fun reportEvent(type: String, subType: String, params: Map<String, Any>) {
        try {
            // The Gson call is inside the try, so a serialization failure only loses this log line
            // and the XmLogger call below still runs.
            Logger2.e("UploadErrorHandler", "type:$type,subType:$subType,params:${Gson().toJson(params)}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        XmLogger.log(XmLogger.Builder.buildLog(type, subType).putObject(params))
    }

    override fun putCommonParams(map: Map<String, Any>) {
        LogUtil.logDebug("UploadErrorHandler", "uploadErrEvent $map")
    }
}
