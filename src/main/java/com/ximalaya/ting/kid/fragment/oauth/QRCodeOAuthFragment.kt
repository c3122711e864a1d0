/*
 * Shows a confirm-or-cancel screen for a QR-code login passed in the fragment arguments under
 * "key_qr_code". onCreate loads the QrCodeLogin and pops back when it is missing. The confirm
 * button submits the login's id and code through QrCodeLoginParser, and cancel just finishes.
 * Every submission outcome ends the fragment after a toast.
 */
package com.ximalaya.ting.kid.fragment.oauth

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import app.trace2.LoginTracker
import app.util3.QrCodeLoginParser
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.login.QrCodeLogin
import com.ximalaya.ting.kid.fragment.UpstairsFragment

class QRCodeOAuthFragment : UpstairsFragment() {
    companion object {}

    /**
     * Loaded in onCreate; null means the arguments held no QR login.
     */
    var qrCodeLogin: QrCodeLogin? = null

    private fun onConfirmClick(view: View) {
        submitQrLogin()
        LoginTracker.LoginPageTracker.trackHelpLoginShow()
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    private fun submitQrLogin() {
        // Guards again at submit time: with no QR data, a toast is shown and the fragment finishes
        // without sending a request.
        qrCodeLogin ?: run {
            showToast("无法识别的二维码")
            finish()
            return
        }

        showProgressDialog()

        // The callback closes the progress dialog, shows a success or failure message, and
        // finishes in both cases, so the screen never stays open after a reply.
        QrCodeLoginParser.loginByQrCode(qrCodeLogin?.qrId, qrCodeLogin?.qrCode) { isSuccess: Boolean ->
            if (isSuccess) {
                dismissProgressDialog()
                showToast(R.string.qr_login_success_tip)
                finish()
            } else {
                showToast(R.string.qr_login_failure_tip)
                dismissProgressDialog()
                finish()
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.confirm).setOnClickListener { v -> onConfirmClick(v) }
        view.findViewById<View>(R.id.cancel).setOnClickListener { v -> onCancelClick(v) }

        // Two tracking events fire each time the view is created; the confirm handler adds a
        // third.
        LoginTracker.LoginPageTracker.trackHelpLoginClick()
        LoginTracker.LoginPageTracker.trackHelpLoginSlip()
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_qr_code_oauth
    }

    override fun getLeftIconRes(): Int {
        return -1
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        qrCodeLogin = arguments?.getParcelable("key_qr_code")
        // The elvis form pops back only when the parcel is absent.
        qrCodeLogin ?: popBack()
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }
}
