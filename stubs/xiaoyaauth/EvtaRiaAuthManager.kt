package xiaoyaauth

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.ximalaya.ting.kid.fragment.oauth.EvtaRiaAuthCallback
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Stand-in for the smart speaker's authorization service, which this build has no access to: it
 * asks the device platform at the scanned link's host (POST /xy-os/oauth2/qrAuth/code|login|logout,
 * form fields; answer {"code": 0, "data": ...} or a message): the link's key gets an auth code,
 * login authorizes the device behind the key for the child, logout withdraws it. Answers reach the
 * callback on the main thread; a request that fails is reported as the service being unavailable.
 */
class EvtaRiaAuthManager {

    var startUrl: String? = null
    var qrKey: String? = null

    private val handler = Handler(Looper.getMainLooper())
    private var callback: EvtaRiaAuthCallback? = null

    fun startAuthorization(callback: EvtaRiaAuthCallback) {
        this.callback = callback
        callback.loading()
        request("code", "key" to qrKey) { answer, c ->
            if (answer.optInt("code", -1) == 0) c.onGetAuthCodeSuccess(answer.optString("data")) else c.onGetAuthCodeFail()
        }
    }

    fun loginAsync(key: String, nickname: String, authCode: String, ip: String) {
        request("login", "key" to key, "nickname" to nickname, "authCode" to authCode, "ip" to ip) { answer, c ->
            if (answer.optInt("code", -1) == 0) c.onBindSuccess() else c.onFailure(answer.optString("message", UNAVAILABLE))
        }
    }

    fun logoutAsync(key: String, nickname: String, authCode: String, ip: String) {
        request("logout", "key" to key, "nickname" to nickname, "authCode" to authCode, "ip" to ip) { answer, c ->
            if (answer.optInt("code", -1) == 0) c.onLogoutSuccess() else c.onFailure(answer.optString("message", UNAVAILABLE))
        }
    }

    fun removeCallback(callback: EvtaRiaAuthCallback) {
        if (this.callback === callback) {
            this.callback = null
        }
    }

    private fun request(action: String, vararg fields: Pair<String, String?>, then: (JSONObject, EvtaRiaAuthCallback) -> Unit) {
        Thread {
            val answer = try {
                val link = Uri.parse(startUrl)
                val conn = URL("${link.scheme}://${link.authority}/xy-os/oauth2/qrAuth/$action").openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.outputStream.use { out ->
                    out.write(fields.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v ?: "", "UTF-8") }.toByteArray())
                }
                JSONObject(conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) })
            } catch (e: Exception) {
                JSONObject().put("code", -1).put("message", UNAVAILABLE)
            }
            handler.post { callback?.let { then(answer, it) } }
        }.start()
    }

    companion object {
        private const val UNAVAILABLE = "设备授权服务不可用"
    }
}
