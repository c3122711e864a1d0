/*
 * Shows a fixed-width, centered dialog that lists count CDN lines as radio buttons and reports the
 * chosen position through itemClickListener. count and index must be set before the view is
 * created. onViewCreated builds one button per position and checks the one at index, and only then
 * attaches the change listener, so the preset check does not fire the callback. Any later check
 * reports the button's tag and dismisses the dialog. After layout, the scroll view is sized to fit
 * the rows up to a cap.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

import kotlin.math.min

class CDNSwitchDialog : BaseDialogFragment() {
    /**
     * count is the number of rows to build and index is the position checked at start. An index
     * outside 0 until count leaves nothing checked.
     */
    var count = 0
    var index = 0
    var itemClickListener: ItemClickListener? = null
    override fun init(savedInstanceState: Bundle?, bundle: Bundle?) {
    }

    override fun getLayoutId() = R.layout.bjy_layout_cdn_switch_dialog


    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.width = getDp(240)
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.gravity = android.view.Gravity.CENTER
    }

    override fun hasWindowAnim(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        hideTitleBar()
        dialog?.setCanceledOnTouchOutside(false)
        // The background uses the theme's window color with the common corner radius and is
        // applied in onStart.
        dialog?.window?.run {
            setBackgroundDrawable(DrawableBuilder()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(this@CDNSwitchDialog.context, R.attr.base_theme_window_bg_color))
                    .cornerRadius(this@CDNSwitchDialog.context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                    .build())
        }
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            dismissAllowingStateLoss()
        }
        val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
        val scrollView = view.findViewById<NestedScrollView>(R.id.scroll_view)
        for (i in 0 until count) {
            val radioButton = View.inflate(context, R.layout.bjy_item_radio_button, null) as RadioButton
            // Position i is shown one-based, with the first labelled primary and the rest
            // secondary. The tag keeps the zero-based position that the listener reports.
            radioButton.text = getString(R.string.bjy_live_cdn, i + 1, getString(if (i == 0) R.string.bjy_live_cdn_primary else R.string.bjy_live_cdn_secondary))
            // Generated ids keep the buttons distinct, so RadioGroup treats them as one exclusive
            // set and the listener can find the checked button by id.
            radioButton.id = View.generateViewId()
            radioButton.tag = i
            val params = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.topMargin = getDp(6)
            params.bottomMargin = getDp(6)
            params.marginStart = getDp(16)
            params.marginEnd = getDp(16)
            radioGroup.addView(radioButton, params)
            if (index == i) {
                radioButton.isChecked = true
            }
        }

        radioGroup.setOnCheckedChangeListener { rg, checkedId ->
            if (itemClickListener != null) {
                val radio = rg.findViewById<RadioButton>(checkedId)
                val index = radio.tag
                if (index is Int) {
                    itemClickListener!!.onClick(index)
                }
            }
            // The dialog closes on any change, whether or not a listener is set.
            dismissAllowingStateLoss()
        }
        // Posted so the first row has been measured. The extra 12 dp covers its 6 dp top and
        // bottom margins. For example, 5 rows of 30 dp give 210 dp, while 6 rows give 252 dp and
        // are capped at 220 dp so the rest scroll. With count 0, the scroll view keeps its layout
        // height.
        radioGroup.post {
            val childCount = radioGroup.childCount
            if (childCount > 0) {
                val childAt = radioGroup.getChildAt(0)
                val childAtMeasuredHeight = childAt.measuredHeight
                val totalHeight = childCount * (childAtMeasuredHeight + getDp(12))
                val layoutParams = scrollView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = min(totalHeight, getDp(220))
                scrollView.layoutParams = layoutParams
            }
        }
    }

    interface ItemClickListener {
        fun onClick(index: Int)
    }

}
