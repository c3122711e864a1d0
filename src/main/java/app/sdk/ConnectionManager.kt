/*
 * Keeps one process-wide wrapper around a WebSocketClient2 core. initialize builds it once from an
 * AppConfig, and requireInstance hands it out. release tears down the socket and clears both the
 * instance and the stored AuthManager2. attachAuth stores the auth object in the companion, where
 * getAuthManager reads it, then drops and re-opens the socket.
 */
package app.sdk

import com.ximalaya.evtaria.sdk.connection.controller.Ability
import auth.AuthManager2
import app.config.AppConfig

/**
 * 类介绍： 管理客户端类
 * 提供实例接口
 * 提供Ability查询
 */
class ConnectionManager private constructor(config: AppConfig) {

    companion object {

        private var instance: ConnectionManager? = null

        private var authManager: AuthManager2? = null

        // 获取外部设置的鉴权对象
        fun getAuthManager(): AuthManager2? {
            return authManager
        }

        // 初始化
        fun initialize(config: AppConfig) {
            if (instance == null) {
                synchronized(ConnectionManager::class) {
                    if (instance == null) {
                        instance = ConnectionManager(config)
                    }
                }
            }
        }

        fun requireInstance(): ConnectionManager {
            // Throws NullPointerException if initialize has not run yet or if release has already
            // cleared the instance.
            return instance!!
        }

        fun isConnected(): Boolean {
            return instance?.core?.webSocket?.isConnected() == true
        }

        // 释放manager，和initialize成对出现
        fun release() {
            instance?.let {
                it.release()
                instance = null
            }
        }
    }

    // 核心
    private val core = WebSocketClient2()

    init {
        core.config = config
        core.init()
    }

    //查询AbilityService--推送用的
    fun <T : Ability> getService(clz: Class<T>): T? {
        return core.serviceRegistry.getService(clz)
    }

    // 对话指令（noop/dialog）的监听，交给核心
    fun setDialogListener(listener: com.ximalaya.evtaria.sdk.connection.listener.IDialogDirectiveListener?) {
        core.dialogListener = listener
    }

    // 释放资源
    fun release() {
        core.webSocket?.requestRelease()
        authManager = null
    }

    // 将外部的鉴权对象依赖进来
    fun attachAuth(authManager2: AuthManager2) {
        authManager = authManager2

        // Disconnecting before connecting makes an already open socket reconnect once the new auth
        // object is in place.
        core.webSocket?.requestDisconnect()
        core.webSocket?.requestConnect()
    }
}
