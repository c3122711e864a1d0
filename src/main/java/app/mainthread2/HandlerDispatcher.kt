package app.mainthread2

import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

@OptIn(InternalCoroutinesApi::class)
abstract class HandlerDispatcher : MainCoroutineDispatcher(), Delay {
    /**
     * Forwards the timed request to Delay's default implementation with this dispatcher as
     * receiver.
     */
    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        return super.invokeOnTimeout(timeMillis, block, context)
    }
}
