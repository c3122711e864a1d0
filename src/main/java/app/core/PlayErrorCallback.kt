/*
 * Forwards each of its four TrackNetworkCallback overrides to the matching PlayErrorReporter
 * method with the arguments unchanged, covering network exceptions, response errors, request
 * failures with a message and HTTP results. It keeps no state of its own.
 */
package app.core

import app.trace2.PlayErrorReporter
import com.ximalaya.ting.kid.data.web.internal.http.NetworkExceptionInfo
import com.ximalaya.ting.kid.data.web.internal.http.TrackNetworkCallback
import okhttp3.Call
import okhttp3.Response

class PlayErrorCallback : TrackNetworkCallback {

    override fun callbackError(errorInfo: NetworkExceptionInfo) {
        PlayErrorReporter.trackNetworkError(errorInfo)
    }

    /**
     * The Response-only overload reports response errors; the Call overload below reports failures
     * with an error message.
     */
    override fun trackRequestResult(response: Response?) {
        PlayErrorReporter.trackResponseError(response)
    }

    override fun trackRequestResult(call: Call?, errorMsg: String?) {
        PlayErrorReporter.trackRequestFailure(call, errorMsg)
    }

    override fun trackHttpResult(url: String?, retryInfo: String?, httpStatus: Int?, httpCode: Int?) {
        PlayErrorReporter.trackHttpResponse(url, retryInfo, httpStatus, httpCode)
    }
}
