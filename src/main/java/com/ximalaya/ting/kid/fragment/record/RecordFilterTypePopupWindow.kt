package com.ximalaya.ting.kid.fragment.record

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import util2.DisplayUtils

/**
 * Drop-down that picks which records a read-along album lists: 0 all, 1 read, 2 unread. The
 * listener hears the chosen type and the popup closes.
 */
class RecordFilterTypePopupWindow(activity: BaseActivity) : PopupWindow(activity) {

    private var listener: RecordFilterTypeListener? = null

    init {
        val padding = DisplayUtils.dp2px(activity, 12f)
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(Color.WHITE)
        listOf("全部" to 0, "已朗读" to 1, "未朗读" to 2).forEach { (label, type) ->
            val item = TextView(activity)
            item.text = label
            item.gravity = Gravity.CENTER
            item.setPadding(padding * 2, padding, padding * 2, padding)
            item.setOnClickListener {
                listener?.onTypeChanged(type)
                dismiss()
            }
            content.addView(item)
        }
        contentView = content
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setListener(listener: RecordFilterTypeListener) {
        this.listener = listener
    }

    interface RecordFilterTypeListener {
        fun onTypeChanged(type: Int)
    }
}
