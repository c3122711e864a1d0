/*
 * Shows the signed-in account's phone number and the bound or unbound state of three third-party
 * types (4, 2 and 1), and binds or unbinds one when its row is tapped. A tap goes through
 * toggleThirdParty, which records the type. If the type is unbound, it starts
 * passportService.bind3rdParty. If it is bound, it opens a confirmation popup whose confirm button
 * calls unbind3rd with the recorded type. Both result callbacks hop to the UI thread, dismiss the
 * progress dialog and toast. The account listener, failed calls and a popup dismissed without
 * confirming all re-render through updateBindViews, which pops the screen when no account info
 * remains.
 */
package com.ximalaya.ting.kid.fragment.account

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.AccountSettingsBinding
import app.navigation.Navigator
import app.util4.LogUtil
import com.ximalaya.ting.android.loginservice.BaseResponse
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.widget.popup.UnbindThirdPartyPopupWindow

class AccountSettingsFragment : UpstairsFragment() {

    /**
     * Inflated in onCreateView before super runs and nulled at the end of onDestroyView; every
     * access uses !!, so it may only be touched between those two points.
     */
    private var binding: AccountSettingsBinding? = null

    /**
     * Created on the first unbind request, then reused for every later type; released in
     * onDestroyView.
     */
    private var unbindPopupWindow: UnbindThirdPartyPopupWindow? = null

    /**
     * Type of the row last tapped; unbindClickListener reads it, so toggleThirdParty must set it
     * before the popup can be confirmed.
     */
    private var thirdPartyType = 0

    /**
     * Reset to false each time the popup opens and set true on confirm, so the dismiss listener
     * re-renders only when the user backed out and the tapped switch must return to its real
     * state.
     */
    private var unbinding = false

    /**
     * Refreshed by every updateBindViews call; findThirdPartyInfo searches its bindStatus.
     */
    var basicInfo: Account.BasicInfo? = null

    /**
     * Both account events just re-render the rows, posted to the UI thread because the views may
     * only be changed there.
     */
    private val accountListener = object : AccountListener {
        override fun onAccountChanged() {
            postToUi {
                updateBindViews()
            }
        }

        override fun onAccountStateChanged() {
            postToUi {
                updateBindViews()
            }
        }
    }

    /**
     * On success the switch keeps the state the tap gave it; on error the rows are re-rendered so
     * the switch returns to what the account still records.
     */
    private val bindCallback: IDataCallBackUseLogin<BaseResponse> = object : IDataCallBackUseLogin<BaseResponse> {
        override fun onSuccess(baseResponse: BaseResponse?) {
            LogUtil.d(logTag, "mBind3rdCallback onSuccess >>>>")
            if (baseResponse != null) {
                LogUtil.d(logTag, "ret=" + baseResponse.ret + ", msg=" + baseResponse.msg)
            }
            postToUi {
                dismissProgressDialog()
                showToast(2131953115)
            }
        }

        override fun onError(i: Int, s: String) {
            LogUtil.d(logTag, "mBind3rdCallback onError >>>> code=" + i + ", message=" + s)
            postToUi {
                dismissProgressDialog()
                // A non-empty server message is shown as is; an empty one falls back to a fixed
                // string resource.
                if (TextUtils.isEmpty(s)) {
                    showToast(2131953114)
                } else {
                    showToast(s)
                }
                updateBindViews()
            }
        }
    }

    /**
     * Mirrors bindCallback: success only toasts, while an error re-renders so the switch shows the
     * binding as still present.
     */
    private val unbindCallback: IDataCallBackUseLogin<BaseResponse> = object : IDataCallBackUseLogin<BaseResponse> {
        override fun onSuccess(baseResponse: BaseResponse?) {
            LogUtil.d(logTag, "mUnbind3rdCallback onSuccess >>>>")
            if (baseResponse != null) {
                LogUtil.d(logTag, "ret=" + baseResponse.ret + ", msg=" + baseResponse.msg)
            }
            postToUi {
                dismissProgressDialog()
                showToast(2131953144)
            }
        }

        override fun onError(i: Int, s: String) {
            LogUtil.d(logTag, "mUnbind3rdCallback onError >>>> code=" + i + ", message=" + s)
            postToUi {
                dismissProgressDialog()
                if (TextUtils.isEmpty(s)) {
                    showToast(2131953143)
                } else {
                    showToast(s)
                }
                updateBindViews()
            }
        }
    }

    override fun getTitleRes(): Int {
        return 2131952298
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun getCustomContentView(): View {
        return binding!!.root
    }

    override fun getContentLayoutRes(): Int {
        return 2131558640
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must happen before super.onCreateView so that binding is ready whenever
        // getCustomContentView is called.
        binding = AccountSettingsBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.h.setOnClickListener(clickListener)
        binding!!.g.setOnClickListener(clickListener)
        binding!!.i.setOnClickListener(clickListener)
        binding!!.f.setOnClickListener(clickListener)
        binding!!.e.setOnClickListener(clickListener)
        // Renders once before listening, so the first account event only has to repeat the same
        // work.
        updateBindViews()
        accountService.registerAccountListener(accountListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        accountService.unregisterAccountListener(accountListener)
    }

    override fun onDestroyView() {
        // Unregistered before binding is nulled, because a late account event would run
        // updateBindViews and dereference binding!!.
        accountService.unregisterAccountListener(accountListener)
        unbindPopupWindow?.release()
        super.onDestroyView()
        binding = null
    }

    /**
     * Re-reads the current account on every call; with no account or no basic info it leaves the
     * screen instead of drawing rows. Each of the three rows is checked when a match is found and
     * then shows that match's nickname; otherwise it shows the shared not-bound text.
     */
    private fun updateBindViews() {
        val account: Account? = accountService.currentAccount
        basicInfo = account?.basicInfo
        if (basicInfo == null) {
            popBack()
            return
        }
        // A null phone number is replaced by a fixed placeholder text rather than left blank.
        val phone: String = basicInfo!!.mPhone ?: "未登录"
        binding!!.j.text = phone
        val notBinding = getString(2131952534)
        // Type 4 may be bound under the kid id or directly under 4
        var thirdPartyUserInfo = findThirdPartyInfo(passportService.getKidThirdId(4))
        if (thirdPartyUserInfo == null) {
            thirdPartyUserInfo = findThirdPartyInfo(4)
        }
        if (thirdPartyUserInfo == null) {
            binding!!.n.text = notBinding
            binding!!.h.isChecked = false
        } else {
            binding!!.n.text = thirdPartyUserInfo.thirdpartyNickname
            binding!!.h.isChecked = true
        }
        // Type 2 is looked up only under the id returned by getKidThirdId, with no fallback to the
        // raw id.
        thirdPartyUserInfo = findThirdPartyInfo(passportService.getKidThirdId(2))
        if (thirdPartyUserInfo == null) {
            binding!!.l.text = notBinding
            binding!!.g.isChecked = false
        } else {
            binding!!.l.text = thirdPartyUserInfo.thirdpartyNickname
            binding!!.g.isChecked = true
        }
        // Type 1 is looked up by the raw id 1 alone.
        thirdPartyUserInfo = findThirdPartyInfo(1)
        if (thirdPartyUserInfo == null) {
            binding!!.p.text = notBinding
            binding!!.i.isChecked = false
        } else {
            binding!!.p.text = thirdPartyUserInfo.thirdpartyNickname
            binding!!.i.isChecked = true
        }
    }

    /**
     * Linear scan that returns the first entry whose thirdpartyId matches. It returns null when
     * basicInfo or its bindStatus is null, or when nothing matches; each entry is cast to
     * ThirdPartyUserInfo.
     */
    private fun findThirdPartyInfo(thirdPartyId: Int): Account.ThirdPartyUserInfo? {
        val bindStatus = basicInfo?.bindStatus ?: return null
        bindStatus.forEach { info ->
            if ((info as Account.ThirdPartyUserInfo).thirdpartyId == thirdPartyId) {
                return info
            }
        }
        return null
    }

    private fun isThirdPartyBound(type: Int): Boolean {
        // Uses the same two-step lookup for type 4 as updateBindViews, so the switch state and the
        // bind/unbind choice agree for that row.
        return if (type == 4) {
            findThirdPartyInfo(passportService.getKidThirdId(4)) != null || findThirdPartyInfo(4) != null
        } else {
            findThirdPartyInfo(passportService.getKidThirdId(type)) != null
        }
    }

    private fun showUnbindPopup(type: Int) {
        unbinding = false
        var popupWindow = unbindPopupWindow
        // Listeners are attached only once, when the popup is built; later calls just relabel and
        // reshow it.
        if (popupWindow == null) {
            popupWindow = UnbindThirdPartyPopupWindow(mBaseActivity)
            unbindPopupWindow = popupWindow
            popupWindow.setUnbindClickListener(unbindClickListener)
            popupWindow.setOnDismissListener {
                if (!unbinding) {
                    updateBindViews()
                }
            }
        }
        // Set on every call because the single popup instance is shared by all types.
        popupWindow.setThirdPartyName(getUnbindMessage(type))
        popupWindow.showInPlace()
    }

    private fun toggleThirdParty(type: Int) {
        thirdPartyType = type
        // Bound types need confirmation first; unbound types start binding immediately, with the
        // progress dialog closed by bindCallback.
        if (isThirdPartyBound(type)) {
            showUnbindPopup(type)
        } else {
            showProgressDialog()
            passportService.bind3rdParty(mBaseActivity, type, bindCallback)
        }
    }

    private fun getUnbindMessage(type: Int): String {
        // Only types 2 and 4 have their own message; any other type, including 1, gets the
        // default.
        return getString(when (type) {
            2 -> 2131952473
            4 -> 2131952550
            else -> 2131952552
        })
    }

    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.container_logout -> Navigator.openWebUrl(mBaseActivity, accountService.accountLogoutUrl)
            R.id.container_reset_password -> {
                @Suppress("IMPLICIT_CAST_TO_ANY")
                val clazz = if (accountService.currentAccount.basicInfo.setPwd) ResetPasswordFragment::class.java else SetPasswordFragment::class.java
                startFragment(Intent(mBaseActivity, clazz))
            }
            R.id.container_tb -> toggleThirdParty(2)
            R.id.container_wx -> toggleThirdParty(4)
            R.id.container_qq -> toggleThirdParty(1)
        }
    }

    /**
     * Sets unbinding before the popup dismisses, so the dismiss listener skips its re-render while
     * the request is pending.
     */
    private val unbindClickListener = UnbindThirdPartyPopupWindow.OnUnbindClickListener {
        unbinding = true
        showProgressDialog()
        passportService.unbind3rd(thirdPartyType, unbindCallback)
    }
}
