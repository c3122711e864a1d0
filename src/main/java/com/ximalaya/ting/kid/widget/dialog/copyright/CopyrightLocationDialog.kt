package com.ximalaya.ting.kid.widget.dialog.copyright

import android.Manifest
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import analytics.ServiceManager

import app.copyright.BatchCopyrightTask
import app.navigation.Navigator
import app.util4.PermissionUtils2

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.service.CopyrightService
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import com.ximalaya.ting.kid.widget.LinkClickableSpan


import util2.DisplayUtils

class CopyrightLocationDialog constructor()
    : BaseDialogFragment(),
    ICopyrightExecute {

    /**
     * Built on first use, which is the first call to loadCopyrightState; it is never created if
     * the user does not grant location.
     */
    private val presenter: BatchCopyrightTask by lazy { BatchCopyrightTask() }

    /**
     * Assigned in onCreate. It supplies the context for permissions, navigation, fragment
     * transactions and toasts, so click handlers rely on onCreate having run first.
     */
    private lateinit var mBaseActivity: BaseActivity
    private var copyrightListener: OnCopyrightCheckListener? = null

    private var positiveRunnable: Runnable? = null

    private lateinit var tvContent : TextView

    private fun onDismissClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onCloseIconClick(view: View) {
        dismissAllowingStateLoss()
    }

    /**
     * The dialog is dismissed at the end of this method right after the permission request is
     * issued, without waiting for the result. The result callback therefore runs
     * loadCopyrightState on an already dismissed instance, which still reads its own arguments.
     */
    private fun onRequestLocationPermissionClick(view: View) {
        val stringPerms = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
        if (!PermissionUtils2.hasPermissions(mBaseActivity, *stringPerms)) {
            // The tips dialog stays on screen while the system prompt is up and is closed in the
            // callback whatever the user chose.
            val dialogFragmentWrapper = PermissionTipsRegistry.showPermissionTips(
                mBaseActivity, mBaseActivity.supportFragmentManager,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            PermissionUtils2.requestPermissions(
                mBaseActivity, stringPerms
            ) {
                dialogFragmentWrapper.dismissAllowingStateLoss()
                // If any permission is denied, nothing further happens: no check, no listener call
                // and no message.
                if (PermissionUtils2.allGranted(it)) {
                    ServiceManager.getInstance().getPermissionManager().grantLocationPermission()
                    loadCopyrightState()
                }
            }
        } else {
            // When the permission is already held, the grant is recorded again and the check
            // starts at once.
            ServiceManager.getInstance().getPermissionManager().grantLocationPermission()
            loadCopyrightState()
        }
        dismissAllowingStateLoss()
    }

    private fun onContactServiceClick(view: View) {
        Navigator.openCustomerCare(mBaseActivity)
        dismissAllowingStateLoss()
    }

    private fun onContactSupportClick(view: View) {
        Navigator.openCustomerCare(mBaseActivity)
        dismissAllowingStateLoss()
    }

    /**
     * On a negative result, a fresh type-1 dialog without a ResId is shown, and it gets no
     * listener or runnables. Any throwable from showing it is swallowed, so that failure leaves
     * the user with no dialog at all.
     */
    private fun onCopyrightChecked(result: CopyrightService.CheckResult) {
        if (result.hasCopyright) {
            copyrightListener?.onCopyRightGranted()
            positiveRunnable?.run()
        } else {
            try {
                newInstance().run {
                    show(mBaseActivity.supportFragmentManager.beginTransaction(), CopyrightLocationDialog::class.java.simpleName)
                }
            } catch (e: Throwable) {

            }
        }
    }

    /**
     * 280 dp converted to pixels for the screen density, for example 840 px at density 3.
     */
    override fun getLayoutWidth(): Int {
        return DisplayUtils.dp2px(context, 280F)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        // Falls back to the application's top activity. The cast throws if that activity is not a
        // BaseActivity.
        mBaseActivity = if (activity is BaseActivity) { activity } else { TingApplication.getInstance().getTopActivity() as BaseActivity }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_copyright_tips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window background lets the layout's own shape show. Because the dialog is
        // non-cancelable, back and outside taps do nothing, so only the close views and links can
        // close it.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isCancelable = false

        tvContent = view.findViewById(R.id.tv_content)
        view.findViewById<TextView>(R.id.tv_dismiss).setOnClickListener(this::onDismissClick)
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this::onCloseIconClick)

        // type 2: region restricted with location retry, type 1: region restricted only
        val contentBuilder: SpannableStringBuilder
        // The value is null when no arguments were set, which makes the code fall through to empty
        // text.
        val tag = arguments?.getInt("key_copyright_type")
        val stringContent = when {
            tag != null && tag == 2 -> SpannableStringBuilder()
                .also {
                    contentBuilder = it
                    buildString {
                        append("1、很抱歉，由于版权方要求，您所在地区暂时不支持访问该内容。")
                        append("\n")
                        append("2、可能定位有误？您可以尝试")
                    }.run {
                        contentBuilder.append(this)
                    }

                    // Each link reuses this pattern. p is the builder length before the link text
                    // is appended, so every span covers exactly that text. For example, if p were
                    // 40, the 8-character text would be spanned over [40, 48). Because the spans
                    // are INCLUSIVE_EXCLUSIVE, text appended afterwards stays outside the link.
                    arrayOf<Any>(
                        ForegroundColorSpan(Color.parseColor("#3FD0D3")),
                        StyleSpan(Typeface.BOLD),
                        LinkClickableSpan(this::onRequestLocationPermissionClick)
                    ).let { spans ->
                        contentBuilder.length.let { p ->
                            val text = "授权设备位置信息"
                            contentBuilder.append(text).run {
                                spans.forEach { span ->
                                    contentBuilder.setSpan(span, p, contentBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                }
                            }
                        }
                    }

                    // This is appended after the spans are set, so the full stop falls past their
                    // exclusive end and is not clickable.
                    contentBuilder.append("。\n3、如有已购问题，请联系")

                    arrayOf<Any>(
                        ForegroundColorSpan(Color.parseColor("#3FD0D3")),
                        StyleSpan(Typeface.BOLD),
                        LinkClickableSpan(this::onContactServiceClick)
                    ).let { spans ->
                        contentBuilder.length.let { p ->
                            val text = "客服"
                            contentBuilder.append(text).run {
                                spans.forEach { span ->
                                    contentBuilder.setSpan(span, p, contentBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                }
                            }
                        }
                    }

                    contentBuilder.append("。")
                }
                .run { SpannedString(contentBuilder) }
            tag != null && tag == 1 -> SpannableStringBuilder()
                .also {
                    contentBuilder = it
                    buildString {
                        append("1、很抱歉，由于版权方要求，您所在地区暂时不支持访问该内容。")
                        append("\n")
                        append("2、如有已购问题，请联系")
                    }.run {
                        contentBuilder.append(this)
                    }

                    arrayOf<Any>(
                        ForegroundColorSpan(Color.parseColor("#3FD0D3")),
                        StyleSpan(Typeface.BOLD),
                        LinkClickableSpan(this::onContactSupportClick)
                    ).let { spans ->
                        contentBuilder.length.let { p ->
                            val text = "客服"
                            contentBuilder.append(text).run {
                                spans.forEach { span ->
                                    contentBuilder.setSpan(span, p, contentBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                }
                            }
                        }
                    }

                    contentBuilder.append("。")
                }
                .run { SpannedString(contentBuilder) }
            else -> SpannedString("")
        }

        // Without this movement method, the LinkClickableSpan ranges would draw but never receive
        // taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.setText(stringContent)
    }

    /**
     * This dialog has no negative action, so any runnable passed here is discarded.
     */
    override fun setNegativeExecuteRunnable(runnable: Runnable) {
        // noop
    }

    override fun setPositiveExecuteRunnable(runnable: Runnable) {
        positiveRunnable = runnable
    }

    /**
     * The cast requires a ResId in the arguments, which only newInstanceWithResId supplies. Type-1
     * dialogs lack it, but they also lack the permission link that leads here. The task reports
     * back through onCopyrightChecked or onCopyrightError.
     */
    private fun loadCopyrightState() {
        presenter.setResIds(setOf(arguments?.getSerializable("key_copyright_resId") as ResId))
        presenter.subscribe(this::onCopyrightChecked, this::onCopyrightError)
    }

    private fun onCopyrightError(e: Throwable) {
        // Failure only shows a toast; the check is not retried, and the dialog was already
        // dismissed.
        Toast.makeText(mBaseActivity.applicationContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show()
    }

    /**
     * Implemented by callers that want to hear when a check triggered from this dialog finds the
     * content allowed.
     */
    interface OnCopyrightCheckListener {
        fun onCopyRightGranted()

    }

    fun setCopyrightCheckListener(listener: OnCopyrightCheckListener) {
        this.copyrightListener = listener
    }

    companion object {
        fun newInstanceWithResId( resId : ResId) : CopyrightLocationDialog {
            return CopyrightLocationDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("key_copyright_resId", resId)
                    putInt("key_copyright_type", 2)
                }
            }
        }

        /**
         * Creates the type-1 variant. It has no ResId, so it can only point the user to customer
         * care.
         */
        fun newInstance() : CopyrightLocationDialog {
            return CopyrightLocationDialog().apply {
                arguments = Bundle().apply {
                    putInt("key_copyright_type", 1)
                }
            }
        }
    }

}
