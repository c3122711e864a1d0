/*
 * Gathers network helpers used around HTTP calls. It turns status codes and JSON error bodies into
 * display text or a numeric code, supplies retry handlers for Flowable and Observable streams, and
 * reports the connection type and SIM operator. The two factory fields start as the nested factory
 * objects and can be reassigned, so any code that builds retry handlers through them gets whatever
 * factory was set last. getNetworkType is built on isConnected and isWifi, which both read the
 * active network's capabilities through ConnectivityManager.
 */
package app.network

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import androidx.annotation.RequiresPermission
import app.util4.LogUtil
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.net.HttpURLConnection
import kotlin.jvm.functions.Function4

object NetworkUtil {

    private const val TAG = "UtilNetwork"

    /**
     * Each factory is called with tag, maxRetries, delayMillis and a Boolean, and returns a
     * retryWhen handler. The defaults build a fresh handler per call, so retry counts are not
     * shared between handlers.
     */
    var flowableRetryFactory: Function4<String, Int, Int, Boolean, Function<Flowable<Throwable>, Flowable<*>>> = FlowableRetryFactory
    var observableRetryFactory: Function4<String, Int, Int, Boolean, Function<Observable<Throwable>, Observable<*>>> = ObservableRetryFactory

    /**
     * 处理HTTP错误获取对应的错误信息
     */
    fun mapErrorMessage(code: Int, message: String?): String {
        // This fallback is returned for a null body, for a body that fails to parse, and for JSON
        // that has no message key.
        val errorMessage = message ?: "未知异常"
        // The seven listed status codes get fixed texts and ignore the body. Any other code, such
        // as 400 or 422, goes to body parsing.
        return when (code) {
            HttpURLConnection.HTTP_INTERNAL_ERROR -> "Something went wrong. Please try again later."
            HttpURLConnection.HTTP_FORBIDDEN -> "请求被拒绝或找不到文件"
            HttpURLConnection.HTTP_NOT_FOUND -> "Something went wrong. Please try again later."
            HttpURLConnection.HTTP_UNAUTHORIZED -> "Something went wrong. Please try again later."
            HttpURLConnection.HTTP_BAD_GATEWAY -> "网关请求失败，请稍后重试"
            HttpURLConnection.HTTP_UNAVAILABLE -> "服务器忙，请稍后重试"
            HttpURLConnection.HTTP_GATEWAY_TIMEOUT -> "网关请求超时，请稍后重试"
            else -> {
                var convertError = errorMessage
                try {
                    // The parser is lenient. A body of {"message":"bad"} gives bad. A plain-text
                    // body such as oops parses as a string, so asJsonObject throws
                    // IllegalStateException and oops itself is returned. A null body makes parsing
                    // throw, which leaves the fallback text. For {"message":null}, asString throws
                    // UnsupportedOperationException, caught by the last catch, so the raw body is
                    // returned.
                    convertError = JsonParser()
                        .parse(message)
                        .asJsonObject
                        .get("message")
                        ?.asString ?: errorMessage
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                } catch (e: ClassCastException) {
                    e.printStackTrace()
                } catch (e: Exception) {

                }

                return convertError
            }
        }
    }

    /**
     * Reads "code" from a JSON body: {"code":"401"} and {"code":401} both give 401. Returns null
     * when the body is null or not a JSON object, or its "code" is missing, null or not a whole number.
     */
    fun parseCode(errorMessage: String?): Int? {
        var retCode: Int? = null
        try {
            // asString turns both a JSON string and a number into text before toInt runs. A JSON
            // null code throws UnsupportedOperationException, and 4.5 throws
            // NumberFormatException; the last catch handles both, leaving null.
            retCode = JsonParser()
                .parse(errorMessage)
                .asJsonObject
                .get("code")
                ?.asString?.toInt()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return retCode
    }

    /**
     * This is the default for flowableRetryFactory. Each invoke returns a new
     * FlowableRetryWithDelay built from tag, maxRetries and delayMillis.
     */
    object FlowableRetryFactory : Function4<String, Int, Int, Boolean, Function<Flowable<Throwable>, Flowable<*>>> {

        override fun invoke(tag: String, maxRetries: Int, delayMillis: Int, flag: Boolean): Function<Flowable<Throwable>, Flowable<*>> =
            FlowableRetryWithDelay(maxRetries, delayMillis, tag)
    }

    /**
     * This is the default for observableRetryFactory, and it builds a new ObservableRetryWithDelay
     * per call.
     */
    object ObservableRetryFactory : Function4<String, Int, Int, Boolean, Function<Observable<Throwable>, Observable<*>>> {

        override fun invoke(tag: String, maxRetries: Int, delayMillis: Int, flag: Boolean): Function<Observable<Throwable>, Observable<*>> =
            ObservableRetryWithDelay(maxRetries, delayMillis, tag)

    }

    /**
     * 获取设备网络类型
     */
    fun getNetworkType(context: Context?): String {
        // The result is no_net for a null context or when isConnected is false. A connected
        // network that is not Wi-Fi, Ethernet included, is reported as cellular.
        var connectionType = "no_net"
        if (context == null) return connectionType
        if (isConnected(context)) {
            connectionType = if (isWifi(context)) {
                "wifi"
            } else {
                "cellular"
            }
        }
        return connectionType
    }


    /**
     * 获取当前网络运营商
     */
    fun getOperatorName(context: Context): String {
        // The name stays None when the SIM operator code is null or empty, is not one of the codes
        // listed below, or when reading it throws.
        var osName = "None"
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            val simOperator = telephonyManager.simOperator
            if (!simOperator.isNullOrEmpty()) {
                when (simOperator) {
                    "46000", "46002", "46004", "46007", "46008" -> osName = "Mobile"
                    "46001", "46006", "46009" -> osName = "Unicom"
                    "46003", "46005", "46011" -> osName = "Telecom"
                    "46020" -> osName = "Tietong"
                    else -> {
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return osName
    }
    /**
     * 判断网络是否可用
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun isConnected(context: Context): Boolean {
        // Only the transport type decides: the active network counts as connected when it offers
        // Wi-Fi, cellular or Ethernet. No active network, null capabilities, another transport
        // alone, or a logged exception all give false.
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (capabilities != null) {
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
        } catch (e: Exception) {
            LogUtil.instance.logDebug(TAG, "isConnected 获取网络状态失败：原因：" + e.message)
        }

        return false
    }
    /**
     * 判断当前网络是否是Wifi
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun isWifi(context: Context): Boolean {
        // The result is true only when the active network has the Wi-Fi transport. A missing
        // network, null capabilities or a logged exception gives false.
        try {
            val mConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCapabilities =
                mConnectivityManager.getNetworkCapabilities(mConnectivityManager.activeNetwork)
            if (networkCapabilities != null) {
                return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            }
        } catch (e: Exception) {
            LogUtil.instance.logDebug(TAG, "isWifi 获取网络状态失败：原因：" + e.message)
        }
        return false
    }
}
