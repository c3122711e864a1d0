/*
 * Decides how a logged-in user passes a parent check. If the stored flag for the current account
 * says a parent password is set, a six-digit password dialog is shown and checked against the
 * server; otherwise a separate verification dialog fragment is shown. queryHasPassword fetches the
 * server's password info and stores its success field as that flag, which hasPassword later reads.
 * The password dialog reports its result through the shared verifyCallback, and requestVerify
 * replaces that callback on every call.
 */
package app.passwordmanager

import android.graphics.Paint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.MainScope
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.common.CommonTipsDialog
import com.ximalaya.ting.kid.container.me.OnParentVerifyResult
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.ParentControlPwdInfo
import com.ximalaya.ting.kid.fragment.account.ParentVerityDialog
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.flow.FlowApi
import app.binding.InputFieldBinding
import app.navigation.Navigator
import app.util2.PreferenceStore
import app.trace2.ParentVerifyTracker
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.doOnError
import app.util4.doOnNext
import util.setInputCompleteListener

/**
 * 家长控制相关 Helper
 */
object ParentControlHelper {

    /**
     * This is a single shared listener for the password dialog. A successful check invokes it with
     * code 999 and true. Its default does nothing, and only setOnResultListener replaces it.
     */
    var verifyCallback: (Int, Boolean) -> Unit = { _, _ -> }
        private set

    /**
     * 执行家长控制校验
     *
     * @param managePwd 是否进入密码管理
     * @param result 校验结果回调
     */
    fun requestVerify(managePwd: Boolean, result: OnParentVerifyResult) {
        // When the user is not logged in, this returns with no dialog, no tracking and no call to
        // result.
        if (!TingApplication.getInstance().serviceManager.accountService.hasLogin()) {
            return
        }

        val hasPassword = hasPassword()
        if (hasPassword) {
            showPasswordDialog(managePwd)
            // The listener is set after the dialog is shown, which works because it is only read
            // when a verification response arrives. A later requestVerify call replaces it for any
            // dialog still open.
            setOnResultListener { code, success ->
                if (code == 999 && success) {
                    result.onVerifySuccess()
                    ParentVerifyTracker.trackVerifySuccess(true)
                }
            }
        } else {
            // With no stored flag, the fragment dialog calls result directly, so verifyCallback is
            // not involved.
            showVerifyDialog(result)
        }

        // Tracking records whether a password was set on entry. For example, managePwd false with
        // no flag gives trackVerifyEntry(false).
        if (managePwd) {
            ParentVerifyTracker.trackPwdManageEntry(hasPassword)
        } else {
            ParentVerifyTracker.trackVerifyEntry(hasPassword)
        }
    }

    /**
     * 校验家长控制密码是否存在
     */
    fun queryHasPassword() {
        // This only runs for an account logged in with a child; otherwise the stored flag is left
        // unchanged.
        if (!AccountManager.getInstance().isLoggedInWithChild) {
            return
        }
        (
            FlowApi.getParentControlPwdInfo()
                .doOnNext {
                    // A response with null data leaves the stored flag untouched, and errors are
                    // only logged.
                    it.data?.let(::handlePwdInfo)
                }
                .doOnError {
                    LogUtil.logDebug("CommonBusinessHelper", "parentControlHasSetPwd onError")
                }
        ).launchIn(MainScope()).start()
    }

    /**
     * 结果回调
     */
    fun setOnResultListener(listener: (Int, Boolean) -> Unit) {
        this.verifyCallback = listener
    }

    /**
     * 显示家长验证对话框
     */
    private fun showVerifyDialog(onParentVerifyResult: OnParentVerifyResult) {
        val dialogFragment = ParentVerityDialog().apply {
            setVerifyListener(object : ParentVerityDialog.OnParentVerifyListener {
                override fun onVerifySuccess() {
                    onParentVerifyResult.onVerifySuccess()
                    ParentVerifyTracker.trackVerifySuccess(false)
                }

                override fun onVerifyCancel() {
                }
            })
        }

        // If there is no top fragment, nothing is shown and the listener never fires.
        TingApplication.getInstance().currentActivity.getTopFragment()?.showDialog(dialogFragment, 1004)
    }

    /**
     * 设置是否在pref中
     */
    fun savePasswordSet(hasSetPassword: Boolean) {
        PreferenceStore.getSharedPreferences().putBoolean(getPrefKey(), hasSetPassword)
    }

    /**
     * 是否已设置密码
     */
    private fun hasPassword(): Boolean {
        // Nothing stored for this account reads as false, which sends requestVerify to the
        // verification dialog.
        return PreferenceStore.getSharedPreferences().getBoolean(getPrefKey(), false)
    }

    /**
     * 显示密码弹窗
     */
    private fun showPasswordDialog(managePwd: Boolean) {
        // With no current activity, this returns without showing anything.
        val activity = TingApplication.getInstance().currentActivity ?: return
        // The variable is declared early so the listeners below can capture it.
        // CommonDialog.create assigns it before the dialog is shown.
        var dialog: CommonDialog? = null

        val binding = InputFieldBinding.inflate(LayoutInflater.from(activity))
        binding.actionText.paintFlags = binding.actionText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        binding.iconView.setOnClickListener { dismissDialog(dialog, it) }

        binding.etPassword.setInputCompleteListener {
            // Input of any length other than six is ignored, and no request is sent.
            if (it.length != 6) return@setInputCompleteListener

            // The response may arrive after the activity has gone, so the callback checks
            // isFinishing and isDestroyed before touching views.
            verifyPassword(it) callback@{ success, msg ->
                if (activity.isFinishing || activity.isDestroyed) return@callback

                if (success) {
                    dialog?.dismissAllowingStateLoss()
                    verifyCallback.invoke(999, true)
                } else {
                    // A failure clears the field for another try and shows the server message,
                    // falling back to input_pwd_error when that message is null or blank.
                    binding.etPassword.setText("")
                    CommonTipsDialog.show(
                        msg?.takeIf { it.isNotBlank() } ?: ResourceUtils.getString(R.string.input_pwd_error),
                        activity.supportFragmentManager,
                        false
                    )
                }
            }
        }

        // The forgot password link is hidden when entering password management and shown for plain
        // verification.
        if (managePwd) {
            binding.actionText.visibility = View.GONE
        } else {
            binding.actionText.visibility = View.VISIBLE
        }

        dialog = CommonDialog.create(
            binding.root, null, false, false, false, true, params, null
        )

        binding.actionText.setOnClickListener { onForgetPasswordClick(dialog, it) }

        // Without a top fragment the dialog is never committed, though viewCreatedAction is still
        // assigned below.
        activity.getTopFragment()?.let {
            dialog.commitDialog(it.parentFragmentManager, "PasswordManageFragment")
        }

        // Once the view exists, the field takes focus and the soft keyboard is forced visible.
        dialog.viewCreatedAction = {
            binding.etPassword.requestFocus()
            dialog?.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * 本地化密码信息
     */
    private fun handlePwdInfo(info: ParentControlPwdInfo) {
        savePasswordSet(info.success)
    }

    /**
     * 获取pref prefKey
     */
    private fun getPrefKey(): String {
        // With no account, the template writes "null" for the id, so every such lookup shares one
        // key.
        return "parent_control_pwd_${AccountManager.getInstance().account?.id}"
    }

    /**
     * 关闭密码弹窗
     */
    private fun dismissDialog(dialog: CommonDialog?, v: View) {
        dialog?.dismissAllowingStateLoss()
    }

    /**
     * 忘记密码的点击事件
     */
    private fun onForgetPasswordClick(dialog: CommonDialog?, it: View) {
        // This uses topActivity, not currentActivity. Customer care opens only for a BaseActivity,
        // while tracking and dismissal happen either way.
        val activity = TingApplication.getInstance().topActivity
        if (activity is BaseActivity) {
            Navigator.openCustomerCare(activity)
        }
        ParentVerifyTracker.trackForgetPasswordClick()
        dialog!!.dismissAllowingStateLoss()
    }

    /**
     * 密码校验
     */
    fun verifyPassword(password: String, onResult: (Boolean, String?) -> Unit) {
        (
            FlowApi.verifyParentControlPwd(password)
                .doOnNext {
                    // Null data counts as failure, and the message comes from errorCode when it is
                    // present. A stream error reports false with a null message.
                    val result = it.data
                    val isSuccess = result != null && result.success
                    onResult.invoke(isSuccess, result?.errorCode?.errorMsg)
                }
                .doOnError { onResult.invoke(false, null) }
        ).launchIn(MainScope()).start()
    }

}
