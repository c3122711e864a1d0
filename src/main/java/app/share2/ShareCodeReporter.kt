/*
 * Reads a URL-encoded share text shaped as link|code|timestamp from the clipboard. If the link
 * uses the itingkid scheme and the timestamp is at most 30 minutes old, it opens the link in the
 * app, then clears the clipboard. The code part is filtered into a share code, and a non-blank
 * result is sent to redeemCode in a coroutine on a main scope. Any failure in handleIncomingLink,
 * such as a non-numeric timestamp, is caught and printed.
 */
package app.share2

import android.app.Application
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.MainScope
import android.text.TextUtils
import app.navigation.SchemeRouter
import app.util4.ClipboardUtils
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.flow.FlowApi
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

object ShareCodeReporter {

    fun handleIncomingLink(activity: KidActivity) {
        try {
            val context: Application = TingApplication.getApplication()
            val text = ClipboardUtils.getText(context)
            // Null or empty clipboard text returns before anything is decoded or cleared.
            if (text == null || text.isEmpty()) {
                return
            }
            val urlString = URLDecoder.decode(text.toString(), StandardCharsets.UTF_8.name())
            val strings = urlString.split("|")
            // Fewer than three parts, such as "a|b", returns with the clipboard left as is; parts
            // after the third are ignored.
            if (strings.isEmpty() || strings.size < 3) {
                return
            }
            val urll = strings[0]
            // toLong throws on a non-numeric field, and the catch below takes it before the
            // clipboard is cleared.
            val time = strings[2].toLong()
            val nowTime = System.currentTimeMillis()
            // 30 * 60 * 1000 is 1,800,000 ms; a timestamp in the future gives a negative
            // difference and also counts as fresh.
            val liveInfoShare = nowTime - time <= 30 * 60 * 1000L
            // Only the comparison uses the lowercased copy, so the scheme check ignores case while
            // the link is opened as written.
            if (urll.lowercase().startsWith("itingkid://") && liveInfoShare) {
                SchemeRouter.openUrl(activity, urll)
            }
            // 只需要清空一次就够了
            ClipboardUtils.clear(context)
            // Code handling goes on whether or not the link was opened.
            val code = strings[1]
            val shareCode = filterShareCode(code)
            if (shareCode.isBlank()) {
                return
            }
            reportShareCode(shareCode)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 根据前缀校验分享的内容是否合理
     * @param shareStr 分享的内容
     */
    fun filterShareCode(shareStr: String): String {
        if (TextUtils.isEmpty(shareStr)) {
            return ""
        }
        // 全局分享支持的分享前缀
        if (shareStr.startsWith("Xm")) {
            // A string starting with Xm is returned whole, even if it also has '#' or '/'.
            return shareStr
        }
        // 非全局分享的内容，全部都会粘贴出来
        // 根据具体的前缀分析出真实的识别码
        if (shareStr.contains("#")) {
            // Example: "name#XmABC#url" splits into three parts and yields "XmABC"; "a#XmABC" has
            // two parts and "a#Xm/1#b" has a slash, so both yield an empty string.
            val shareStringList = shareStr.split("#")
            val realCode = if (shareStringList.size == 3) {
                // 外部分享内容，第0条是app_name(不含特殊符号时)/随机码+apname(包含特殊符号时)，第2条是url，所以不用，只取第1条为分享码
                shareStringList[1]
            } else {
                ""
            }
            if (realCode.startsWith("Xm") && !realCode.contains("/")) {
                return realCode
            }
        }
        return ""
    }

    fun reportShareCode(value: String) {
        // Each call starts collection in a new MainScope that nothing here cancels; success and
        // failure are only logged.
        val flow = FlowApi.redeemCode(value)
            .doOnNext {
                LogUtil.logDebug("ShareCodeReportHelper", "reportShareCode $value success")
            }
            .doOnError {
                LogUtil.logDebug("ShareCodeReportHelper", "reportShareCode fail")
            }
        // 启动上报流程
        flow.launchIn(MainScope()).start()
    }

}
