/*
 * Base class for the preview settings dialogs that open as a full-height side panel. onViewCreated
 * binds the layout, hides the title bar, places the subclass's settings fragment in the container
 * and lets the close icon dismiss the dialog. setWindowParams makes the window realWindowWidth()
 * dp wide, MATCH_PARENT high and pinned to the END edge. onStart gives it a theme-coloured
 * background. The binding is valid only from onViewCreated until onDestroyView.
 */
package com.baijiayun.live.ui.preview

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.live.ui.R
import com.baijiayun.live.ui.databinding.BjyFragmentSettingPreviewDialogBinding
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment

abstract class PreviewSettingDialogFragment : BaseDialogFragment() {

    private var _binding: BjyFragmentSettingPreviewDialogBinding? = null

    /**
     * Throws if read before onViewCreated or after onDestroyView.
     */
    private val binding: BjyFragmentSettingPreviewDialogBinding
        get() = _binding!!

    override fun getLayoutId(): Int {
        return R.layout.bjy_fragment_setting_preview_dialog
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Only the left corners are rounded, which face into the screen when END is the right
        // edge.
        dialog?.window?.setBackgroundDrawable(
            DrawableBuilder()
                .solidColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        com.baijiayun.liveuibase.R.attr.base_theme_window_bg_color
                    )
                )
                .topLeftRadius(4.dp)
                .bottomLeftRadius(4.dp)
                .build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BjyFragmentSettingPreviewDialogBinding.bind(contentView)
        hideTitleBar()
        // replace keeps a single settings fragment in the container when the view is created
        // again; allowing state loss avoids a throw if state was already saved.
        childFragmentManager
            .beginTransaction()
            .replace(binding.settingContainer.id, getSettingFragment())
            .commitAllowingStateLoss()
        binding.closeIv.setOnClickListener { dismissAllowingStateLoss() }
    }

    /**
     * Width in dp, converted in setWindowParams; subclasses override it to widen the panel.
     */
    open fun realWindowWidth(): Int = 300

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.width = realWindowWidth().dp
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.END
    }

    abstract fun getSettingFragment(): BaseSettingFragment
}
