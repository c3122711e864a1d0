/*
 * Launches a ZXing QR scan from a fragment and routes its outcome to an OnScannerCallback. start
 * sets the capture activity and request code 49374 and returns a QrScanner; the host must forward
 * its onActivityResult to that instance. A non-OK result calls onCancel, an empty scan calls
 * onError, a whitelisted URL calls onSuccess and any other URL calls onBlocked.
 */
package app.scanner

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.fragment.app.Fragment
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.ximalaya.ting.kid.domain.service.WhiteListService
import com.ximalaya.ting.kid.zxing.OnScannerCallback
import com.ximalaya.ting.kid.zxing.XScannerActivity
import com.ximalaya.ting.kid.zxing.XScannerActivityLand

class QrScanner private constructor(
    private val callback: OnScannerCallback,
    private val whiteListService: WhiteListService
) {

    fun handleResult(result: IntentResult?) {
        val url = result?.contents
        Log.d(TAG, "handleQRCodeResult: url = $url")
        when {
            // A null result, null contents and an empty string all end up here.
            url.isNullOrEmpty() -> callback.onError("url is empty!")

            isInWhiteList(url) -> callback.onSuccess(url)

            else -> callback.onBlocked(url)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes are ignored, so the host can forward every result here.
        when (requestCode) {
            49374 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val r = IntentIntegrator.parseActivityResult(
                        requestCode,
                        resultCode,
                        data
                    )
                    handleResult(r)
                } else {
                    callback.onCancel()
                }
            }
        }
    }

    fun isInWhiteList(url: String) = whiteListService.inWhiteListForQRCode(url)

    companion object {
        private const val TAG = "Scanner.Launcher"

        private var landscape = false

        fun setLandscape(value: Boolean) {
            landscape = value
        }

        fun start(
            fragment: Fragment?,
            whiteListService: WhiteListService,
            callback: OnScannerCallback,
            landscape: Boolean
        ): QrScanner {
            // Stores the orientation in the companion, where all instances share it, then picks
            // the landscape or portrait capture activity.
            setLandscape(landscape)
            IntentIntegrator.forSupportFragment(fragment)
                .setCaptureActivity(if (landscape) XScannerActivityLand::class.java else XScannerActivity::class.java)
                .setRequestCode(49374)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .initiateScan()
            return QrScanner(callback, whiteListService)
        }
    }
}
