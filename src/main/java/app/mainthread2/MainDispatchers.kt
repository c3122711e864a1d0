/*
 * Supplies a coroutine dispatcher on the main looper, backed by an asynchronous Handler whose
 * messages are not held back by synchronization barriers. If creating the handler throws, main is
 * null and class initialization still succeeds.
 */
package app.mainthread2

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainDispatchers {
    @Volatile
    private var choreographer: Choreographer? = null

    @JvmField
    val main: HandlerDispatcher? = runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }.getOrNull()

    /**
     * Creates a handler for the specified [looper],
     * optionally marking it as asynchronous by [async] where the platform allows it
     */
    @VisibleForTesting
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) return Handler(looper)
        return when {
            // From API 28, Handler.createAsync is called through reflection. Below that, the
            // hidden three-argument constructor is tried with async set to true.
            Build.VERSION.SDK_INT >= 28 -> {
                val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                method.invoke(null, looper) as Handler
            }

            else -> {
                try {
                    val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                    )
                    constructor.newInstance(looper, null, true)
                } catch (ignored: NoSuchMethodException) {
                    // Hidden constructor absent, fall back to a plain handler.
                    Handler(looper)
                }
            }
        }
    }
}
