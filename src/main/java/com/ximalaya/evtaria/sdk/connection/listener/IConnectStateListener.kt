package com.ximalaya.evtaria.sdk.connection.listener

/**
 * Callbacks for connection success, failure and disconnect; a failure passes a code such as
 * UNKNOWN_ERROR or AUTH_ERROR.
 */
interface IConnectStateListener {
    companion object {
        const val UNKNOWN_ERROR = 0
        const val AUTH_ERROR = 401

    }

    /**
     * 连接成功
     */
    fun onConnected()

    /**
     * 连接失败
     */
    fun onConnectFail(code: Int)

    /**
     * 连接断开
     */
    fun onDisconnected()


}
