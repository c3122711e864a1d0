/*
 * Shows a scope-consent screen for a scanned login URL passed under "key_url" and confirms it with
 * the passport service. onCreate reads the URL and pops back when it is empty. onViewCreated fills
 * in the logo, the app name and two fixed scope rows, and wires up the confirm button and a bottom
 * header. Confirm parses the URL with LoginHelper and sends the resulting request URL to
 * verifyQRCode. Every outcome ends the fragment after a toast.
 */
package com.ximalaya.ting.kid.fragment.oauth

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util4.LogUtil
import com.ximalaya.ting.android.host.manager.login.model.LoginQRResult
import com.ximalaya.ting.android.loginservice.BaseResponse
import com.ximalaya.ting.android.loginservice.LoginHelper
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.sso.SsoScopeInfo
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.widget.SsoScopeView

class QRCodeOAuthFragmentForThird : UpstairsFragment() {
    companion object {
    }
    /**
     * Raw scanned URL from the arguments; verifyQrCode parses it again on each confirm click.
     */
    var url: String? = null
    private var headerView: TextView? = null

    private fun verifyQrCode() {
        // A URL that cannot be parsed yields null, which shows a toast and finishes without any
        // request.
        val wrapper: LoginQRResult = LoginHelper.getLoginScanResult(url) ?: run {
            showToast("无法识别的二维码")
            finish()
            return
        }

        showProgressDialog()

        // Both callback branches close the progress dialog opened above before finishing.
        passportService.verifyQRCode(
            wrapper.requestUrl,
            object : IDataCallBackUseLogin<BaseResponse> {
                override fun onSuccess(`object`: BaseResponse?) {
                    dismissProgressDialog()
                    showToast(R.string.qr_login_success_tip)
                    finish()
                }

                override fun onError(code: Int, message: String?) {
                    LogUtil.logDebug(logTag, "verifyQRCode code=" + code + ", message=" + message)
                    // The server's message is shown when present; an empty or null message falls
                    // back to the generic failure string.
                    if (TextUtils.isEmpty(message)) {
                        showToast(R.string.qr_login_failure_tip)
                    } else {
                        showToast(message)
                    }
                    dismissProgressDialog()
                    finish()
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString("key_url");
        if (TextUtils.isEmpty(url)) {
            popBack()
        }
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated header is a TextView placed as the bottom view. Tapping it finishes the
        // fragment, so it is a second way out besides confirming.
        headerView = layoutInflater.inflate(R.layout.header_sso_scope, null) as TextView
        headerView?.setOnClickListener { finish() }
        setBottomView(headerView)

        findView<View>(R.id.confirm).setOnClickListener { verifyQrCode() }

        var logoView: ImageView = findView(R.id.logo)
        var appNameView: TextView = findView(R.id.app_name)
        var scopesContainer:SsoScopeView = findView(R.id.scopes)

        // The name and icon come from resource classes of other packages, not from this module's
        // R.
        appNameView.setText(com.igexin.push.R.string.app_name)
        logoView.setImageResource(com.dortevio.ta_yxp_ac_sdk.R.mipmap.ic_launcher)

        // Two fixed scope rows, each built with the same text in both fields, are handed to
        // SsoScopeView.
        val dataScopes = ArrayList<SsoScopeInfo>()
        dataScopes.add(SsoScopeInfo("获取你的登录状态", "获取你的登录状态"))
        dataScopes.add(SsoScopeInfo("访问你的基础资料", "访问你的基础资料"))
        scopesContainer.setData(dataScopes)
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_sso_scope
    }

    override fun getLeftIconRes(): Int {
        return -1
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

}
