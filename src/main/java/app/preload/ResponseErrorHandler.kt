/*
 * Response hook for network calls: body objects that are BaseResponse have their ret code checked,
 * and transport failures are reported to NetworkCallbackHub.
 */
package app.preload

import app.error2.CodedBusinessException
import app.util4.ResponseCallback
import com.ximalaya.ting.kid.data.web.internal.http.NetworkCallbackHub
import com.ximalaya.ting.kid.data.web.internal.http.NetworkExceptionInfo
import com.ximalaya.ting.kid.service.flow.BaseResponse
import org.greenrobot.eventbus.EventBus

class ResponseErrorHandler : ResponseCallback {

    /**
     * 数据为BaseResponse时检查其ret
     */
    @Throws(CodedBusinessException::class)
    override fun handleResponse(requestUrl: String, data: Any) {
        if (data is BaseResponse<*>) {
            // Payloads of any other type pass without a check.
            checkResponse(data, requestUrl)
        }
    }

    /**
     * Every failure, whatever its code, goes to NetworkCallbackHub with the URL, code and message.
     */
    override fun handleFailure(requestUrl: String, code: Int, message: String): String {
        NetworkCallbackHub
            .reportError(
                NetworkExceptionInfo(
                    requestUrl,
                    code,
                    message
                )
            )
        return ""
    }

    /**
     * Outcomes by ret: 50 raises and skips the hub report; 3 is reported but processing continues;
     * 0 passes silently.
     */
    @Throws(CodedBusinessException::class)
    fun checkResponse(response: BaseResponse<*>, requestUrl: String) {
        if (response.ret == CODE_TOKEN_INVALID) {
            // 先发出事件，再抛出异常中断处理
            EventBus.getDefault().post(CodedBusinessException())
            throw CodedBusinessException()
        }
        if (response.ret != CODE_OK) {
            NetworkCallbackHub
                .reportError(
                    NetworkExceptionInfo(
                        requestUrl,
                        response.ret,
                        response.msg
                    )
                )
        }
    }

    companion object {
        private const val CODE_OK = 0
        private const val CODE_TOKEN_INVALID = 50
    }
}
