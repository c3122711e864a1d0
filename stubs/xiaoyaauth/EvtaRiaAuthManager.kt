package xiaoyaauth

import android.os.Handler
import android.os.Looper
import com.ximalaya.ting.kid.fragment.oauth.EvtaRiaAuthCallback

/**
 * Stand-in for the smart speaker's authorization service, which this build has no access to:
 * every request is answered on the main thread as failed, so the authorization page shows its
 * error state instead of waiting.
 */
class EvtaRiaAuthManager {

    var startUrl: String? = null
    var qrKey: String? = null

    private val handler = Handler(Looper.getMainLooper())
    private var callback: EvtaRiaAuthCallback? = null

    fun startAuthorization(callback: EvtaRiaAuthCallback) {
        this.callback = callback
        callback.loading()
        handler.post { this.callback?.onGetAuthCodeFail() }
    }

    fun loginAsync(key: String, nickname: String, authCode: String, ip: String) {
        handler.post { callback?.onFailure(UNAVAILABLE) }
    }

    fun logoutAsync(key: String, nickname: String, authCode: String, ip: String) {
        handler.post { callback?.onFailure(UNAVAILABLE) }
    }

    fun removeCallback(callback: EvtaRiaAuthCallback) {
        if (this.callback === callback) {
            this.callback = null
        }
    }

    companion object {
        private const val UNAVAILABLE = "设备授权服务不可用"
    }
}
