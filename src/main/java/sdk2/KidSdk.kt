/*
 * Keeps process-wide SDK state in a companion object. Init stores the config and app context,
 * creates an auth client and starts ConnectionManager, while shutdown clears these and releases
 * the connection. UpdateSession copies login data into the client and attaches it to the
 * connection. One lock guards the initialized flag.
 */
package sdk2

import android.content.Context
import app.sdk.ConnectionManager
import auth.AuthManager2
import com.ximalaya.evtaria.sdk.connection.controller.Ability

class KidSdk {

    companion object {

        var client : AuthManager2? = null
        var config : SdkConfig? = null
        private var initialized : Boolean = false
        private val lock : Any = Any()

        var appContext : Context? = null
        val isSdkReady : Boolean get() = ConnectionManager.isConnected()
        /**
         * Reads the flag under the lock; init and shutdown call it while already holding the same
         * monitor, which reentrant JVM locks allow.
         */
        val isInitialized get() = synchronized(lock) {
            initialized
        }

        var logLevel : Int = 2

        fun <T : Ability> getService(clz : Class<T>) : T? {
            return ConnectionManager.requireInstance().getService(clz)
        }

        fun init(context : Context, config: SdkConfig) {
            synchronized(lock){
                // A repeated init is ignored, so a second config does not replace the first until
                // shutdown has run.
                if (!isInitialized){
                    KidSdk.config = config
                    appContext = context.applicationContext
                    client = AuthManager2(config.env)
                    ConnectionManager.initialize(config)
                    logLevel = config.flags
                    initialized = true
                }
            }
        }

        fun shutdown() {
            synchronized(lock){
                if (isInitialized){
                    client = null
                    ConnectionManager.release()
                    config = null
                    appContext = null
                    initialized = false
                }
            }
        }

        /**
         * Does nothing while client is null, that is before init or after shutdown; config fields
         * that are missing are passed on as null.
         */
        fun updateSession(token : String?, userId: String?) {
            client?.also {
                val appKey = config?.appKey
                val deviceId = config?.deviceId
                val appSecret = config?.appSecret
                val version = config?.version
                it.setLoginInfo(version, userId, deviceId, appKey, appSecret, token)
                ConnectionManager.requireInstance().attachAuth(it)
            }
        }

    }

}
