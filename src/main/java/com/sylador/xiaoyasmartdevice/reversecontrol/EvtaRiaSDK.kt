/*
 * Keeps one client behind static calls: init builds it from a config and creates a new AuthManager
 * under a lock, and release tears both down under the same lock. The other calls reach the
 * client's current instance through safe calls, so they do nothing or return null while there is
 * none. setAccessToken has effect only between init and release, because it needs the AuthManager
 * to fetch a token asynchronously before connecting.
 */
package com.sylador.xiaoyasmartdevice.reversecontrol

import android.content.Context
import app.evtaria.EvtaRiaClient
import com.sylador.xiaoyasmartdevice.http.control.AuthManager
import com.ximalaya.evtaria.kid.connection.listener.IConnectStateListener
import com.ximalaya.evtaria.sdk.connection.controller.Ability

class EvtaRiaSDK {

    companion object {

        const val UX_EVENT_WAKEUP = 0
        const val UX_EVENT_WAITING_SPEECH_TIMEOUT = 2
        const val UX_EVENT_VAD_START = 3
        const val UX_EVENT_VAD_END = 5

        /**
         * Only init and release take this lock, so setting up or tearing down the client and
         * authManager cannot interleave; the forwarding calls do not take it.
         */
        private val sLock = Any()

        private var sConfig: EvtaRiaSDKConfig? = null

        /**
         * 初始化SDK，必须在使用前调用
         */
        @JvmStatic
        fun init(context: Context, config: EvtaRiaSDKConfig) {
            synchronized(sLock) {
                EvtaRiaClient.initialize(config)
                // Each init makes a new AuthManager; an earlier one is not released here.
                authManager = AuthManager()

            }
        }

        /**
         * 释放资源，释放后要重新使用必须调用init方法
         */
        @JvmStatic
        fun release() {
            synchronized(sLock) {
                // The auth manager is released and nulled before the client, so later
                // setAccessToken calls do nothing.
                authManager?.release()
                authManager = null
                EvtaRiaClient.release()
                sConfig = null
            }
        }

        /**
         * 增加音响连接状态回调
         */
        @JvmStatic
        fun addConnectChangeListener(listener: IConnectStateListener) {
            // Does nothing when the client is not initialized.
            EvtaRiaClient.getInstance()?.addConnectStateListener(listener)
        }

        /**
         * 移除连接状态回调
         */
        @JvmStatic
        fun removeConnectChangeListener(listener: IConnectStateListener) {
            EvtaRiaClient.getInstance()?.removeConnectStateListener(listener)
        }

        /**
         * 获取已经注册成功的功能实例
         * @param clz 所要获取功能的类型
         */
        @JvmStatic
        fun <T : Ability> getAbility(clz: Class<T>): T? {
            // Returns null when the client is not initialized or the ability is not registered.
            return EvtaRiaClient.getInstance()?.getAbility(clz)
        }

        /**
         * 当前设备是否已经成功连接上xysdk服务
         */
        @JvmStatic
        fun isConnected(): Boolean {
            // Unlike the other calls, this reads isConnected from the client class directly rather
            // than through getInstance().
            return EvtaRiaClient.isConnected
        }


        /**
         * Written under sLock by init and release, but read by setAccessToken without the lock.
         */
        private var authManager: AuthManager? = null

        @JvmStatic
        fun setAccessToken() {
            // On success the token connects whatever client instance exists at that moment;
            // onFault is empty, so a failed fetch makes no connection attempt and reports nothing.
            authManager?.let { authManager ->
                authManager.getToken(object : AuthManager.TokenCallBack {
                    override fun onSuccess(token: String) {
                        EvtaRiaClient.getInstance()?.connect(token)
                    }

                    override fun onFault(errorMsg: String) {
                    }
                })
            }
        }
    }
}
