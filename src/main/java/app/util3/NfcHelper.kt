/*
 * Turns an NFC tag scan into an action. handleNfcIntent pulls the serial from the first NDEF
 * message, identifyNfc sends it to the server behind a loading indicator, and onNfcIdentified
 * shows reward toasts and then opens a jump URL or an album player. Nothing runs before privacy
 * consent, or for a tag without a usable serial.
 */
package app.util3

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import androidx.lifecycle.lifecycleScope
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.domain.model.nfc.NfcIdentifyData
import com.ximalaya.ting.kid.domain.model.track.TrackIndex
import com.ximalaya.ting.kid.service.PrivacyService
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import kotlinx.coroutines.flow.launchIn
import app.navigation.Navigator
import app.navigation.SchemeRouter

object NfcHelper {

     /**
      * Returns the first external-type record with a non-empty payload whose type text contains
      * "xmkid", decoding that payload as UTF-8 and trimming it; returns null when no record
      * matches.
      */
     fun extractNfcSn(ndefMessage: NdefMessage): String? {
        val records = ndefMessage.records ?: return null

        for (record in records) {
            if (record.tnf == NdefRecord.TNF_EXTERNAL_TYPE && record.payload != null && record.payload.isNotEmpty()) {

                val type = if (record.type != null) String(record.type, Charsets.UTF_8) else null

                if (type != null && type.contains("xmkid")) {

                    return String(record.payload, Charsets.UTF_8).trim()
                }
            }
        }

        return null
    }

     fun handleNfcIntent(activity: KidActivity, intent: Intent?) {

        if (!PrivacyService.isPrivacyAgreed()) {
            return
        }

        if (intent == null) return

        LogUtil.logDebug("NfcHelper", "handleNfcIntent: ${intent.action}")

        // 提取 NDEF 消息
        val rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
        if (rawMsgs.isNullOrEmpty()) return

        // Only the first message is read, and a non-NDEF entry ends handling.
        val msg: NdefMessage = rawMsgs[0] as? NdefMessage ?: return

        val nfcSn = extractNfcSn(msg)

        LogUtil.logDebug("NfcHelper", "extracted nfcSn = $nfcSn")

        if (nfcSn.isNullOrBlank()) return

        // Identification is passed to runWhenLoggedIn rather than started directly.
        activity.runWhenLoggedIn {
            identifyNfc(activity, nfcSn)
        }
    }

     fun onNfcIdentified(
        activity: KidActivity, data: NfcIdentifyData, isFirst: Boolean
    ) {
        LogUtil.logDebug("NfcHelper", "identifyNfc success: ${this}")

        when {
            isFirst -> {
                // A first scan with benefit type 1, 2 or 3 always shows a benefit toast, naming
                // the energy too when it is above zero; in every other case a toast appears only
                // when energy is above zero.
                when (data.benefitType) {
                    1,
                    2,
                    3 -> {
                        if (data.energyCount > 0) ToastHelper.showToast("碰一碰赠送权益和${data.energyCount}能量已到账")
                        else ToastHelper.showToast("碰一碰赠送权益已到账")
                    }

                    else -> {
                        if (data.energyCount > 0) ToastHelper.showToast("碰一碰赠送${data.energyCount}能量已到账")
                    }
                }
            }

            else -> {
                if (data.energyCount > 0) ToastHelper.showToast("碰一碰赠送${data.energyCount}能量已到账")
            }
        }

        // A non-blank jump URL takes precedence, and the return skips the album player.
        data.xxmJumpUrl?.let { xxmJumpUrl ->
            if (!xxmJumpUrl.isNullOrBlank()) {
                SchemeRouter.openUrl(activity, xxmJumpUrl)
                return
            }
        }

        val albumId = data.albumId
        val recordId = data.recordId

        if (albumId > 0) {
            // recordId fills both the first and the third TrackIndex slots.
            Navigator.openTrackIndexPlayerActivity(
                activity, TrackIndex(
                    recordId, albumId, recordId
                )
            )
        }
    }

     fun identifyNfc(
        activity: KidActivity, nfcSn: String
    ) {

        activity.showLoading()

        FlowApi.getNfcIdentify(nfcSn).doOnNext {
            // Loading is hidden in both the result path and the error path.
            activity.hideLoading()

            val resData = it.data
            val data = resData?.data

            // Success needs a successful response, code 0 and non-null inner data, all together;
            // otherwise the server's message is shown as a toast.
            if (it.isSuccess() && resData != null && resData.code == 0 && data != null) {
                onNfcIdentified(activity, data, resData.isFirst)
            } else {
                ToastHelper.showToast(resData?.message)
            }

        }.doOnError {
            activity.hideLoading()
            ToastHelper.showToast("数据获取失败，请重试")
            LogUtil.logError("NfcHelper", "identifyNfc error", this)
        }.launchIn(activity.lifecycleScope).start()
    }
}
