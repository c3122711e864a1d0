package com.prisaro.ble

import com.prisaro.ble.utils.BleLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine exception handler that logs unhandled exceptions and surfaces them to the SDK error state.
 */
internal class CoroutineErrorHandler(
        key: CoroutineExceptionHandler.Key,
        private val sdk: PrisaroBleSDK,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Logs [exception] and emits its message to the SDK error state.
     *
     * @param context    The coroutine context in which the exception occurred (unused).
     * @param exception  The unhandled [Throwable] to process.
     * @sideeffect Writes the SDK error state; logs at ERROR level.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        BleLog.e("Coroutine exception: ${exception.message}", "SDK")
        // Only the message is kept; an exception without one sets the error state to null.
        sdk._error.value = exception.message
    }
}
