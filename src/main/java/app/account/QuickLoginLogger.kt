/*
 * Sends each quick-login message to two sinks: the local Logger2 info log and an XmLogger record
 * tagged as an account QuickLogin entry.
 */
package app.account

import app.util2.Logger2
import com.ximalaya.ting.android.xmlog.XmLogger

object QuickLoginLogger {

    fun logQuickLogin(msg: String) {
        Logger2.info("Account.QuickLogin", msg)
        XmLogger.log(
            XmLogger.Builder.buildLog("TingKid", "TingKid")
                .put("logType", "account")
                .put("method", "QuickLogin")
                .put("msg", msg)
        )
    }
}
