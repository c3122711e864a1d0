/*
 * Sits between a Flow of Retrofit responses and the downstream collector. It turns each successful
 * response into its body and each failure into a BasicQException. On success, the shared handler
 * from UtilFlow sees the request URL and the body before the body is emitted. Failures use the
 * handler's message when a handler is set, and otherwise the parsed error body.
 */
package app.util4

import app.error4.BasicQException
import app.network.NetworkUtil
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.Response

class ResponseEmitter<T>(private val collector: FlowCollector<T>) : FlowCollector<Response<T>> {
    override suspend fun emit(response: Response<T>) {
        val code = response.code()
        if (response.isSuccessful) {
            val res = response.body()
            if (res != null) {
                val url = response.raw().request.url.toUrl().toString()
                handler?.handleResponse(url, res)
                collector.emit(res)
            } else throw BasicQException(errMsg = "response.body() is null")
        } else {
            // When a handler is set, its handleFailure text becomes the message (empty if it returns
            // null), and the error body is never read.
            if (handler != null) {
                throw BasicQException(
                    code,
                    handler?.handleFailure(
                        response.raw().request.url.toUrl().toString(),
                        code,
                        response.message()
                    ) ?: ""
                )
            }
            // string() reads the error body. A missing body becomes its own BasicQException before
            // any parsing.
            val errBody: String = response.errorBody()?.string() ?: throw BasicQException(
                errMsg = "response.errorBody() is null"
            )
            throw BasicQException(
                code,
                NetworkUtil.mapErrorMessage(code, errBody),
                NetworkUtil.parseCode(errBody)
            )
        }
    }
}
