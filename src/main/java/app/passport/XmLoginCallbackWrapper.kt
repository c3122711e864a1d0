/*
 * Adapts login-service callbacks to a PassportCallback and logs each step. On success it may fill
 * in the model's openid from the auth info. It then checks ret codes that stop early. Otherwise it
 * chains pull3rdPartyBindInfo and loadAccount before reporting success with a token.
 */
package app.passport

import app.account.QuickLoginLogger
import app.passport2.PassportServiceImpl
import app.util2.Logger2
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.android.loginservice.XMLoginCallBack
import com.ximalaya.ting.android.loginservice.XmLoginInfo
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg
import com.ximalaya.ting.kid.passport.callback.PassportCallback
import com.ximalaya.ting.kid.passport.model.PassportLoginInfo

class XmLoginCallbackWrapper(
    private val passportService: PassportServiceImpl,
    private val bindRequired: Boolean,
    private val callback: PassportCallback
) : XMLoginCallBack() {

    companion object

    /**
     * Returns true only for a non-null model whose ret is 20004, 20005 or 20000. Those codes skip
     * bind-info pulling and account loading.
     */
    fun isAccountBlocked(limn: LoginInfoModelNew?): Boolean {
        return limn != null && (limn.ret == 20004 || limn.ret == 20005 || limn.ret == 20000)
    }

    override fun onLoginBegin() {
        Logger2.log("XMLoginCallbackWrapper", "loginWithPhone XMLoginCallBack onLoginBegin >>>")
        callback.onLoginBegin()
    }

    override fun onLoginFailed(loginFailMsg: LoginFailMsg?) {
        Logger2.log("XMLoginCallbackWrapper", "loginWithPhone XMLoginCallBack onLoginFailed >>>")
        if (loginFailMsg != null) {
            callback.onLoginFailed(loginFailMsg.errorCode, loginFailMsg.errorMsg)
        } else {
            // A missing failure message becomes code -1 with no text.
            callback.onLoginFailed(-1, null)
        }
    }

    override fun onXMLoginSuccess(limn: LoginInfoModelNew?, xmLoginInfo: XmLoginInfo?) {
        Logger2.log("XMLoginCallbackWrapper", "loginWithPhone XMLoginCallBack onXMLoginSuccess ret=" + limn?.ret + " >>> ")
        QuickLoginLogger.logQuickLogin("login success: ret=" + limn?.ret)
        val xmOpenid: String? = xmLoginInfo?.authInfo?.openid
        if (limn != null) {
            val oauthOpenid = limn.openid
            // The auth openid fills in only when the model's own openid is null or blank and the
            // auth one is not, so a present model openid is kept.
            if (oauthOpenid.isNullOrBlank() && !xmOpenid.isNullOrBlank()) {
                limn.openid = xmOpenid
            }
        }
        if (isAccountBlocked(limn)) {
            // Code 20000 ends as a failure with a fixed message. For 20004 and 20005, success is
            // reported carrying ret, bizKey and the mobile fields but no token; limn cannot be
            // null there, since isAccountBlocked required it.
            if (limn != null && limn.ret == 20000) {
                callback.onLoginFailed(-1, "很抱歉，您的账号存在违规操作，已被冻结")
                return
            }
            callback.onLoginSuccess(PassportLoginInfo(limn!!.ret, limn.bizKey, limn.mobileCipher, limn.mobileMask, null))
            return
        }
        passportService.pull3rdPartyBindInfo(limn) {
            QuickLoginLogger.logQuickLogin("pull3rdPartyBindInfo ret=" + limn?.ret)
            // The token from loadAccount becomes a PassportLoginInfo with ret 0 and no other
            // fields.
            passportService.loadAccount(bindRequired, { token ->
                QuickLoginLogger.logQuickLogin("loadAccount success")
                callback.onLoginSuccess(PassportLoginInfo(0, null, null, null, token))
            }, { i, s ->
                QuickLoginLogger.logQuickLogin("loadAccount error: msg=" + s + ", code=" + i)
                // The loader's own message is only logged; the caller gets its code with a fixed
                // message.
                callback.onLoginFailed(i, "账号信息加载失败")
            })
        }
    }
}
