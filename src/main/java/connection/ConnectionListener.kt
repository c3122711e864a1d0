package connection

/**
 * Connection state of the voice WebSocket (app.url.WebSocketClient2), told on its handler
 * thread.
 */
interface ConnectionListener {
    fun onConnected()

    fun onDisconnected()

    /** A connect attempt failed; [code] is the HTTP status of the upgrade response, 0 if none. */
    fun onConnectFail(code: Int)
}
