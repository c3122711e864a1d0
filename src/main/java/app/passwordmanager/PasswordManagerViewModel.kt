/*
 * Runs the parent-control password requests as flows collected in viewModelScope and reports each
 * outcome through an onResult callback. Every method maps a response to true only when
 * data.success is true, and to false with the server's error message otherwise. Any error raised
 * by the flow gives false with a null message. A successful set or change marks passwordEnabled,
 * and closePassword and setPwd also store the password-set flag through ParentControlHelper.
 */
package app.passwordmanager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.service.flow.FlowApi
import kotlinx.coroutines.flow.launchIn

class PasswordManagerViewModel : ViewModel() {
    /**
     * Set to true only after a successful modifyPassword or setPwd call. None of these methods
     * sets it back to false, including closePassword.
     */
    var passwordEnabled = false

    fun closePassword(password: String,onResult: (success: Boolean, msg: String?) -> Unit) {
        val action =
            FlowApi.setParentControlPwd(password).doOnNext {
                if (it.data?.success == true) {
                    ParentControlHelper.savePasswordSet(false)
                    // The server's message is passed on success too, so callers may get a null or
                    // non-null text either way.
                    onResult(true, it.data?.errorCode?.errorMsg)
                } else {
                    onResult(false, it.data?.errorCode?.errorMsg)
                }
            }.doOnError {
                onResult(false, null)
            }.launchIn(viewModelScope)
        action.start()
    }

    /**
     * The new password comes first and the current one second, in the same order
     * changeParentControlPwd takes them.
     */
    fun modifyPassword(afterPassword:String,beforePassword: String,onResult: (success: Boolean, msg: String?) -> Unit) {
        val action =
            FlowApi.changeParentControlPwd(afterPassword, beforePassword).doOnNext {
                if (it.data?.success == true) {
                    passwordEnabled = true
                    onResult(true, it.data?.errorCode?.errorMsg)
                } else {
                    onResult(false, it.data?.errorCode?.errorMsg)
                }
            }.doOnError {
                onResult(false, null)
            }.launchIn(viewModelScope)
        action.start()
    }

    fun setPwd(password: String,onResult: (success: Boolean, msg: String?) -> Unit) {
        val action =
            FlowApi.resetParentControlPwd(password).doOnNext {
                if (it.data?.success == true) {
                    passwordEnabled = true
                    ParentControlHelper.savePasswordSet(true)
                    onResult(true, it.data?.errorCode?.errorMsg)
                } else {
                    onResult(false, it.data?.errorCode?.errorMsg)
                }
            }.doOnError {
                onResult(false, null)
            }.launchIn(viewModelScope)
        action.start()
    }

    fun verifyPassword(password: String,onResult: (success: Boolean, msg: String?) -> Unit) {
        val action =
            FlowApi.verifyParentControlPwd(password).doOnNext {
                if (it.data?.success == true) {
                    onResult(true, it.data?.errorCode?.errorMsg)
                } else {
                    onResult(false, it.data?.errorCode?.errorMsg)
                }
            }.doOnError {
                // Any error from the flow gives a null message, so callers must supply their own
                // text when msg is null.
                onResult(false, null)
            }.launchIn(viewModelScope)
        action.start()
    }

}
