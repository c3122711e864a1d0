/*
 * Helpers that turn a suspend Retrofit call into a Flow of response bodies and attach side effects
 * to flows. getFlow emits the single response on Dispatchers.IO. attemptGetResponseBody routes
 * that response through ResponseEmitter, which reads the global handler set by
 * setResponseCallback.
 */
package app.util4

import app.error4.QException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import retrofit2.Response

var handler: ResponseCallback? = null
    private set

fun setResponseCallback(handler: ResponseCallback) {
    app.util4.handler = handler
}

// Unwraps every Response into its body, throwing for failed or empty responses.
fun <T> Flow<Response<T>>.attemptGetResponseBody(): Flow<T> {
    return object : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            this@attemptGetResponseBody.collect(ResponseEmitter(collector))
        }
    }
}

fun <T> Flow<T>.doOnError(bloc: (Throwable) -> Unit): Flow<T> {
    // catch does not rethrow, so after bloc runs and the stack trace prints, the flow completes
    // normally with no further values.
    return catch {
        bloc.invoke(it)
        handleError(it)
    }
}

fun <T> Flow<T>.doOnNext(bloc: suspend (T) -> Unit): Flow<T> {
    return onEach { bloc.invoke(it) }
}

fun <T> getFlow(request: suspend () -> Response<T>?): Flow<T> {
    return flow {
        val response: Response<T>? = request.invoke()
        // A null response fails the flow with QException instead of emitting anything.
        if (response != null) emit(response)
        else throw QException(errMsg = "response is null")
    }.attemptGetResponseBody().flowOn(Dispatchers.IO)
}


private fun handleError(it: Throwable) {
    printError(it)
}

private fun printError(throwable: Throwable) {
    throwable.printStackTrace()
}
