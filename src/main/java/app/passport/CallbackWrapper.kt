/*
 * Passes errors straight through. On success, it first runs getBindStatusWhenLoginSuccess(true)
 * and only hands the result to the wrapped callback inside that call's completion block.
 */
package app.passport

import app.passport2.PassportServiceImpl
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin

class CallbackWrapper<T>(
    private val passportService: PassportServiceImpl,
    private val callback: IDataCallBackUseLogin<T>
) : IDataCallBackUseLogin<T> {

    override fun onError(errorCode: Int, errorMessage: String?) {
        callback.onError(errorCode, errorMessage)
    }

    override fun onSuccess(b: T?) {
        passportService.getBindStatusWhenLoginSuccess(true) {
            callback.onSuccess(b)
        }
    }
}
