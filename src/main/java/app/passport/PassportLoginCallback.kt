/*
 * Forwards login errors unchanged. A successful login model first goes to pull3rdPartyBindInfo,
 * then loadAccount, and the resulting token or error is passed to the wrapped string callback.
 */
package app.passport

import app.passport2.PassportServiceImpl
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin

class PassportLoginCallback(
    private val passportService: PassportServiceImpl,
    private val callback: IDataCallBackUseLogin<String>
) : IDataCallBackUseLogin<LoginInfoModelNew> {

    override fun onSuccess(limn: LoginInfoModelNew?) {
        passportService.pull3rdPartyBindInfo(limn) {
            // The first argument is false here, while XmLoginCallbackWrapper passes its
            // bindRequired flag in the same place.
            passportService.loadAccount(false, { token ->
                callback.onSuccess(token)
            }, { i, s ->
                callback.onError(i, s)
            })
        }
    }

    override fun onError(i: Int, s: String?) {
        callback.onError(i, s)
    }
}
