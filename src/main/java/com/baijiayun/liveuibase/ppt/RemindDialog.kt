package com.baijiayun.liveuibase.ppt

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

/**
 * Asks before erasing all drawings. The system recreates it with no listener (after a rotation or a
 * process restore); then it closes, and the user asks again.
 */
class RemindDialog(private val remindClickListener: RemindClickListener? = null) : BaseDialogFragment() {
    interface RemindClickListener {
        //是否点击
        fun check(isNotRemind: Boolean)

        fun eraseAll()
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_ppt_clear_all_dialog
    }

    override fun init(bundle: Bundle?, extraBundle: Bundle?) {
        if (remindClickListener == null) {
            dismissAllowingStateLoss()
            return
        }
        hideTitleBar()
        `$`.id(R.id.dialog_confirm_tv).view<TextView>().apply {
            background = ThemeDataUtil.getDrawableProductButtonBg(requireContext())
        }.setOnClickListener {
            remindClickListener.eraseAll()
            dismissAllowingStateLoss()
        }
        `$`.id(R.id.dialog_not_remind_cb).view<CheckBox>().setOnCheckedChangeListener { buttonView, isChecked ->
            remindClickListener.check(isChecked)
        }
        `$`.id(R.id.dialog_not_remind_tv).clicked {
            val isChecked =
                `$`.id(R.id.dialog_not_remind_cb).view<CheckBox>().isChecked
            `$`.id(R.id.dialog_not_remind_cb).view<CheckBox>().isChecked = !isChecked
        }
    }

    override fun setWindowParams(attributes: WindowManager.LayoutParams?) {
        super.setWindowParams(attributes)
        attributes?.apply {
            width = if (DisplayUtils.isPortrait(requireContext())) {
                280.dp
            } else {
                420.dp
            }
            height = 200.dp
            gravity = Gravity.CENTER
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
