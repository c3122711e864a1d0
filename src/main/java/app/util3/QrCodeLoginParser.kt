/*
 * Recognizes scan-to-login links and asks the server for the result of a scan. parseQrCodeLogin,
 * and parse, which only forwards to it, accept just URLs starting with one fixed prefix. They
 * return a QrCodeLogin only when the qrId and qrcode query values are both non-blank, and null
 * otherwise.
 */
package app.util3

import android.net.Uri
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.MainScope
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.domain.model.login.QrCodeLogin
import com.ximalaya.ting.kid.service.flow.FlowApi

object QrCodeLoginParser {

    fun parseQrCodeLogin(url: String?): QrCodeLogin? {
        if (url.isNullOrBlank()) {
            return null
        }

        if (url.startsWith("https://m.app.example/fe-service/policy/scQrLogin")) {
            val uri = try {
                Uri.parse(url)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            val qrId = uri.getQueryParameter("qrId")
            val qrCode = uri.getQueryParameter("qrcode")
            if (qrId.isNullOrBlank() || qrCode.isNullOrBlank()) {
                return null
            }

            return QrCodeLogin(qrId, qrCode, url)
        }

        return null
    }

    fun loginByQrCode(qrId: String?, qrCode: String?, callback: (Boolean) -> Unit) {
        val job = (
            FlowApi.getOperationStatus(qrId, qrCode)
                .doOnNext {
                    // A ret of 0 reports true; any other ret, or an error in the flow, reports
                    // false.
                    if (it.ret == 0) {
                        callback(true)
                    } else {
                        callback(false)
                    }
                }.doOnError {
                    callback(false)
                }
        ).launchIn(MainScope())
        job.start()
    }

    fun parse(url: String?): QrCodeLogin? = parseQrCodeLogin(url)
}
