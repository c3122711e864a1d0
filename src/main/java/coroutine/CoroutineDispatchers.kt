package coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Scopes for work that runs off the main thread.
 */
object CoroutineDispatchers {

    /**
     * A new scope on the IO dispatcher; one failing job does not cancel the others.
     */
    @JvmStatic
    fun ioScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
