/*
 * Wraps a single ConnectionCore in a process-wide instance that initialize creates. The companion
 * holds that instance and the token last passed to connect, and its release and isConnected both
 * go through the instance. The instance methods pass ability lookups, state listeners, connect and
 * release on to the core's registry and WebSocket client.
 */
package app.evtaria

import com.ximalaya.evtaria.sdk.connection.controller.Ability
import android.util.Log
import logger.Log2
import com.ximalaya.evtaria.kid.connection.config.EvtaRiaConnectionConfig
import com.ximalaya.evtaria.kid.connection.listener.IConnectStateListener

/**
 * 小雅连接主类，负责管理连接内核
 *
 *  单例模式，初始化方式：
 *  EvtaRiaClient.initialize(config)
 */
class EvtaRiaClient(config: EvtaRiaConnectionConfig) {
  // 连接内核
  private val core = ConnectionCore()

  init {
    core.config = config
    core.initialize()
  }

  companion object {
    private var instance: EvtaRiaClient? = null
    private var currentToken: String? = null

    /**
     * 获取单例
     */
    fun getInstance(): EvtaRiaClient? {
      return instance
    }

    /**
     * 初始化单例，并设置日志输出
     */
    fun initialize(config: EvtaRiaConnectionConfig) {
      if (getInstance() == null) {
        synchronized(EvtaRiaClient::class) {
          // The second check inside the lock keeps concurrent first calls from building two
          // clients. A later call with another config keeps the existing instance.
          if (getInstance() == null) {
            instance = EvtaRiaClient(config)
          }
        }
      }
      // The log bridge is set on every call, even when the instance already existed.
      Log2.setLogBridge(LogBridge())
    }

    class LogBridge : Log2.LogPrinter {
      override fun log(tag: String, message: String) {
        Log.i(tag, message)
      }
    }

    /**
     * 获取最近一次connect传入的Token
     */
    fun getToken(): String? {
      return currentToken
    }

    /**
     * 释放连接并清除单例
     */
    fun release() {
      // Without an instance this does nothing. After it runs, the next initialize builds a new
      // client with a fresh core.
      val c = getInstance() ?: return
      c.release()
      // 清除单例实例，允许在需要时重新初始化
      instance = null
    }


    /**
     * 长链接是否在连接中
     */
    val isConnected: Boolean
      get() {
        val c = getInstance() ?: return false
        // Gives false when no instance exists.
        return c.core.getWebSocketClient().isConnected()
      }
  }

  /**
   * 从注册表获取能力实现
   */
  @Suppress("UNCHECKED_CAST")
  fun <T : Ability> getAbility(clz: Class<T>): T {
    return core.getRegistry().getAbility(clz as Class<Ability>) as T
  }

  /**
   * 添加连接状态监听器
   */
  fun addConnectStateListener(listener: IConnectStateListener) {
    core.getWebSocketClient().addConnectStateListener(listener)
  }

  /**
   * 移除连接状态监听器
   * 
   * @param listener 连接状态监听器
   */
  fun removeConnectStateListener(listener: IConnectStateListener) {
    core.getWebSocketClient().removeConnectStateListener(listener)
  }

  /**
   * 设置当前的token。并尝试连接
   */
  fun connect(t: String) {
    // The token is kept in the companion, so getToken returns it from the moment connect is
    // called.
    currentToken = t
    core.getWebSocketClient().connect()
  }

  /**
   * 释放WebSocket连接
   */
  fun release() {
    core.getWebSocketClient().release()
  }
}
