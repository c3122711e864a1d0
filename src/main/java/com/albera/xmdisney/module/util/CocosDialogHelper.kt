/*
 * Shows one blocking error dialog over the Cocos activity and quits the Cocos side once the user
 * confirms. The single shared dialog field tracks the dialog on screen: showErrorDialog fills it,
 * and hideDialog or the dismiss listener clears it. Callers such as the loading views only call
 * showErrorDialog. A second call while a dialog is visible is ignored, so repeated load failures
 * produce a single prompt.
 */
package com.albera.xmdisney.module.util

import android.view.LayoutInflater
import android.view.ViewGroup
import common.kit.base.app.core.util.ResourceHolder.sResources
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.android.xmtrace.PluginAgent
import com.ximalaya.ting.kid.ort.ORT
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.ort.databinding.DialogCocosCommonErrorTipsLayoutBinding
import org.vallefen.javascript.AppActivity

object CocosDialogHelper {
    /**
     * Null whenever no error dialog is on screen; both the dismiss listener and hideDialog reset
     * it.
     */
    var dialog: CommonDialog? = null
    fun hideDialog() {
        try {
            dialog?.dismiss()
            dialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载出错时的处理
     * Cocos侧资源更新/加载失败等情况下统一展示错误并且退出Cocos
     * @param message 错误信息
     */
    fun showErrorDialog(message: String? = null) {
        // Guards against stacking dialogs when several failures are reported in a row.
        if (dialog?.dialog?.isShowing == true) {
            return
        }
        // With no current Cocos activity there is nothing to attach to, so the call quietly does
        // nothing.
        val context = AppActivity.getContext() ?: return
        val binding = DialogCocosCommonErrorTipsLayoutBinding.inflate(
            LayoutInflater.from(context)
        )
        // A null, empty or whitespace-only message falls back to the generic loading-error title.
        if (message.isNullOrBlank()) {
            binding.messageTv.text = sResources.getString(R.string.ort_loading_error_title)
        } else {
            binding.messageTv.text = message
        }
        dialog = CommonDialog.create(
            binding.root,
            cancelable = false,
            canceledOnTouchOutside = false,
            layoutParams = ViewGroup.LayoutParams(
                sResources.getDimensionPixelSize(R.dimen.size_256),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        // Clears the field on any dismissal path, so the next showErrorDialog call is not blocked
        // by the guard above.
        dialog?.dialog?.setOnDismissListener { dialog = null }
        binding.confirmTv.setOnClickListener { view ->
            PluginAgent.click(view)
            // Dismisses first so the dialog does not outlive the exit of the Cocos side.
            hideDialog()
            ORT.exit()
        }
        dialog?.commitDialog(context.supportFragmentManager, "ort_error_dialog")
    }
}
