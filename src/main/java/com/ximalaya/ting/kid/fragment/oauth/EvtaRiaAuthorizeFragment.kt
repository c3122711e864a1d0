/*
 * A fragment that runs device authorization through EvtaRiaAuthManager. When the base class calls
 * onLoadFinished, it passes the URL and QR key from its arguments to the manager and starts
 * authorization with a single callback. Each callback method hands its UI work to postToUi. A
 * received auth code is stored and sent later with bind and logout requests. Three clickable views
 * send a trace event and then bind, return to the source page, or log out. The callback is removed
 * in onDestroyView.
 */
package com.ximalaya.ting.kid.fragment.oauth

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.RelativeItemBinding
import app.navigation.Navigator
import app.webenv.ServiceEnvManager
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.fragment.EvtaRiaNoAnimWebViewFragment
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import xiaoyaauth.EvtaRiaAuthManager

class EvtaRiaAuthorizeFragment : UpstairsFragment() {

    companion object {
        private const val KEY_URL = "key:xiao_ya_url"
        private const val KEY_QR_KEY = "key:xiao_ya_key"
        private const val KEY_FROM_URL = "key:xiao_ya_url_from"

        private const val FROM_URL_HOME_TAB = "homeTab"
    }

    /**
     * Each argument is read once, on first access. A missing bundle or key gives an empty string.
     */
    private val keyArg: String by lazy { arguments?.getString(KEY_QR_KEY) ?: "" }
    private val urlArg: String by lazy { arguments?.getString(KEY_URL) ?: "" }
    private val fromUrlArg: String by lazy { arguments?.getString(KEY_FROM_URL) ?: "" }
    /**
     * Throws if used before onCreateView sets viewBinding.
     */
    private val binding get() = viewBinding!!
    private val authManager = EvtaRiaAuthManager()
    /**
     * Stays empty until onGetAuthCodeSuccess stores a code. Bind and logout send whatever value it
     * holds at click time.
     */
    private var authCode = ""
    /**
     * Only onGetAuthCodeFailUi sets this to true, and onBackPressed reads it.
     */
    var loadError = false
    private var viewBinding: RelativeItemBinding? = null

    /**
     * Kept as one instance so that the object passed to startAuthorization is the same one removed
     * in onDestroyView.
     */
    private val authCallback = AuthCallback()

    override fun onDestroyView() {
        super.onDestroyView()
        authManager.removeCallback(authCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is created before super.onCreateView, so binding is already set if the base
        // class calls getCustomContentView during that call.
        viewBinding = RelativeItemBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getContentLayoutRes(): Int = 2131558812

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideToolbar()
        binding.timeView.setOnClickListener {
            onBindClick()
        }

        binding.statusView.setOnClickListener {
            onFromUrlClick()
        }

        binding.valueView.setOnClickListener {
            onLogoutClick()
        }
    }

    private fun onBindClick() {
        XmTraceApi.EventBuilder()
            .setMetaWithModule(
                26806,
                "hardwareLicensingPage"
            )
            .putProp("currPage", "hardwareLicensingPage")
            .send()
        bindDevice()
    }

    private fun onFromUrlClick() {
        XmTraceApi.EventBuilder()
            .setMetaWithModule(
                26804,
                "hardwareLicensingPage"
            )
            .putProp("currPage", "hardwareLicensingPage")
            .send()
        this.handleFromUrl(this.fromUrl)
    }

    private fun onLogoutClick() {
        // The dialog is shown before the request. onLogoutSuccessUi or dismissAndToast closes it.
        showProgressDialog()
        XmTraceApi.EventBuilder()
            .setMetaWithModule(
                26807,
                "hardwareLicensingPage"
            )
            .putProp("currPage", "hardwareLicensingPage").send()
        this.logoutDevice()
    }

    fun handleFromUrl(fromUrl: String) {
        // Example: an empty value or "search" opens the center with that source. "homeTab" with a
        // previous fragment unwinds the back stack. "homeTab" with no previous fragment falls
        // through to open the center with "homeTab".
        if (TextUtils.isEmpty(fromUrl) || (FROM_URL_HOME_TAB != fromUrl)) {
            Navigator.openBoBoBallCenterV2WithSource(mBaseActivity, fromUrl)
        } else if (prevFragment != null) {
            // Coming from the home tab: unwind the EvtaRia pages on the back stack
            fragmentList?.forEach {
                // This pops every matching page in the list, including this fragment itself.
                if (it is EvtaRiaNoAnimWebViewFragment || it is EvtaRiaAuthorizeFragment) {
                    it.popBackImmediate()
                }
            }
        } else {
            Navigator.openBoBoBallCenterV2WithSource(mBaseActivity, fromUrl)
        }
    }

    fun bindDevice() {
        // The `!!` calls throw if the selected child's name or the client IP address is null.
        val nickname = TingApplication.getInstance().getServiceManager().getAccountService().selectedChild.name
        val ip = ServiceEnvManager.getInstance(TingApplication.getAppContext()).getClientInfo().ipAddress
        authManager.loginAsync(key, nickname!!, authCode, ip!!)
    }

    fun logoutDevice() {
        val nickname = TingApplication.getInstance().getServiceManager().getAccountService().selectedChild.name
        val ip = ServiceEnvManager.getInstance(TingApplication.getAppContext()).getClientInfo().ipAddress
        authManager.logoutAsync(key, nickname!!, authCode, ip!!)
    }

    override fun onLoadFinished() {
        // The URL and key must be set on the manager before startAuthorization reads them.
        authManager.startUrl = url
        authManager.qrKey = key
        authManager.startAuthorization(authCallback)
    }

    override fun onBackPressed(): Boolean {
        return !loadError
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun getCustomContentView() = binding.root

    val url: String
        get() = urlArg

    private val fromUrl
        get() = fromUrlArg

    private val key
        get() = keyArg

    /**
     * Each callback method defers its UI work through postToUi and never touches views directly.
     */
    private inner class AuthCallback : EvtaRiaAuthCallback {

        override fun loading() {
            postToUi { showLoadingUi(this@EvtaRiaAuthorizeFragment) }
        }

        override fun onFailure(msg: String) {
            postToUi { dismissAndToast(this@EvtaRiaAuthorizeFragment, msg) }
        }

        override fun uploadKeyFail(msg: String) {
            postToUi { toastAndFinish(msg) }
        }

        override fun onLogoutSuccess() {
            postToUi { onLogoutSuccessUi(this@EvtaRiaAuthorizeFragment) }

        }

        override fun onBindSuccess() {
            postToUi { onBindSuccessUi(this@EvtaRiaAuthorizeFragment) }
        }

        override fun onGetAuthCodeFail() {
            postToUi { onGetAuthCodeFailUi(this@EvtaRiaAuthorizeFragment) }
        }

        override fun onGetAuthCodeSuccess(s: String) {
            postToUi { saveAuthCodeAndLoad(this@EvtaRiaAuthorizeFragment, s) }
        }

        private fun showLoadingUi(fragment: EvtaRiaAuthorizeFragment) {
            fragment.showProgressDialog()
        }

        private fun onBindSuccessUi(fragment: EvtaRiaAuthorizeFragment) {
            fragment.dismissProgressDialog()
            // Replaces the texts with the success message, shows leftLayout and hides
            // middleLayout.
            fragment.binding.subtitleView.text = "授权成功"
            fragment.binding.titleView.text = "在「小雅AI图书馆」上完成开机引导,\n让小雅更了解你吧"
            fragment.binding.leftLayout.visibility = View.VISIBLE
            fragment.binding.middleLayout.visibility = View.GONE
        }


        private fun onGetAuthCodeFailUi(fragment: EvtaRiaAuthorizeFragment) {
            // The flag is set before showLoadError, so from then on onBackPressed returns false.
            fragment.loadError = true
            fragment.showLoadError()
        }

        private fun toastAndFinish(msg: String) {
            this@EvtaRiaAuthorizeFragment.showToast(msg)
            this@EvtaRiaAuthorizeFragment.finish()
        }

        private fun saveAuthCodeAndLoad(fragment: EvtaRiaAuthorizeFragment, s: String) {
            // bindDevice and logoutDevice later send this stored code.
            fragment.authCode = s
            fragment.showLoading2()
        }

        private fun dismissAndToast(fragment: EvtaRiaAuthorizeFragment, msg: String) {
            fragment.dismissProgressDialog()
            fragment.showToast(msg)
        }

        private fun onLogoutSuccessUi(fragment: EvtaRiaAuthorizeFragment) {
            fragment.dismissProgressDialog()
            fragment.finish()
        }
    }
}
