/*
 * Process-wide registry holding one callback string per integer type; registering a type again
 * replaces its string, and lookups for unregistered types return null.
 */
package app.bridge2

import app.util4.LogUtil

object WebCallbackManager {

    private val callbacks = HashMap<Int, String>()

    fun registerCallback(type: Int, callback: String) {
        callbacks[type] = callback
        LogUtil.logDebug("WebCallbackManager", "registerCallback type = $type, callback = $callback")
    }

    fun unregisterCallback(type: Int) {
        callbacks.remove(type)
        LogUtil.logDebug("WebCallbackManager", "unregisterCallback type = $type")
    }

    fun getCallback(type: Int): String? {
        return callbacks[type]
    }

}
